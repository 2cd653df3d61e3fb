/*
 * A Kotlin Function0 that bundles many unrelated zero-argument actions in one class. The
 * constructor stores a target and an integer mode. invoke() switches on the mode, casts the target
 * to the type that branch expects and runs that branch's work. Branches cover WorkManager enqueue
 * and reschedule steps, lifecycle observer registration, list-adapter helper setup, and Ktor and
 * kotlinx.serialization calls. Branches share no state and the class keeps no result, so every
 * invoke() repeats its work. Each mode must be paired with a target of the matching type; a
 * mismatch only shows as a ClassCastException when invoke() runs.
 */
package app.work;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.activity.result.ActivityResultCallerLauncher;
import androidx.activity.result.ActivityResultCallerLauncher$resultContract$2$1;
import androidx.fragment.app.Fragment;
import androidx.room.support.d;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.JobSchedulerExtKt;
import androidx.work.impl.background.systemjob.SystemJobScheduler;
import androidx.work.impl.utils.EnqueueRunnable;
import androidx.work.impl.utils.EnqueueUtilsKt;
import androidx.work.impl.utils.PreferenceUtils;

import com.android.youtao.cachito.base.BaseViewBindingActivity;
import com.android.youtao.cachito.ui.fragment.discover.CollectionModeFragment;
import com.android.youtao.cachito.ui.fragment.discover.CollectionModeFragment$helper$2$1;
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment;
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment$helper$2$1;
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment;
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment$helper$2$1;
import com.android.youtao.cachito.ui.fragment.free.FreeConfigMbFragment;
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeMbFragment;
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

import io.ktor.client.engine.okhttp.OkHttpEngineKt;
import io.ktor.http.cio.CIOHeaders;
import io.ktor.http.content.OutgoingContent;
import io.ktor.http.parsing.ParserDslKt;
import io.ktor.util.cio.FileChannelsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

/**
 * Cases 0 to 17 are explicit. Any other mode, including negative values, lands in the default
 * branch, which treats the target as a SerialDescriptorImpl.
 */
public final class DispatchFunction0 implements Function0 {
    /**
     * Chooses the branch in invoke(); fixed once constructed.
     */
    public final int mode;
    /**
     * Stored as Object and cast inside invoke(). Its runtime type must suit the mode: for example,
     * mode 14 needs a File and mode 17 an ArrayList whose first element is a KType.
     */
    public final Object target;

    // 构造方法，接受两个参数：target 和 mode
    public DispatchFunction0(Object target, int mode) {
        // Arguments come as (target, mode), the reverse of field order. Nothing is validated here,
        // so a null or wrong-typed target is only noticed inside invoke().
        this.mode = mode;
        this.target = target;
    }

    /**
     * Branches kept for their side effects (2, 3, 5 and 6) return Unit.INSTANCE; the others return
     * their computed value, and mode 11 may return null.
     */
    @Override
    public final Object invoke() {
        final Object target = this.target;

        // 根据 mode 的值执行不同的代码块
        switch (mode) {
            case 0: {
                return ParserDslKt.a((Function1) target); // 返回 ParserDslKt.a 的计算结果
            }
            case 1: {
                // A new contract object wrapping the launcher is built on every call, so two
                // invocations never return the same instance.
                return new ActivityResultCallerLauncher$resultContract$2$1(
                        (ActivityResultCallerLauncher) target); // 创建并返回 ActivityResultCallerLauncher 的 resultContract 对象
            }
            case 2: {
                final SavedStateRegistryOwner savedStateRegistryOwner =
                        (SavedStateRegistryOwner) target;
                // Each call adds a fresh Recreator instance, so invoking this mode twice registers
                // two observers on the same lifecycle.
                savedStateRegistryOwner.getLifecycle()
                        .addObserver(new Recreator(savedStateRegistryOwner)); // 注册 LifecycleObserver 来处理生命周期
                return Unit.INSTANCE; // 返回 Kotlin 的 Unit 类型
            }
            case 3: {
                final WorkContinuationImpl impl = (WorkContinuationImpl) target;
                String enqueueRunnableTag = EnqueueRunnable.a;

                // 如果存在循环依赖，抛出异常
                if (WorkContinuationImpl.a(impl, new HashSet<>())) {
                    throw new IllegalStateException(
                            "WorkContinuation has cycles (" + impl + ")");
                }

                // 获取 WorkManagerImpl 实例
                final WorkManagerImpl workManagerImpl = impl.getWorkManagerImpl();
                final WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                // b() is paired with f() in the finally block. f() runs whether the enqueue call
                // or the check throws; l() is reached only when both return normally.
                workDatabase.b();

                // Assigned only inside the try. If either call there throws, the exception
                // propagates after f() and scheduling is skipped.
                boolean shouldExecute;

                try {
                    // 在数据库事务中处理任务入队
                    EnqueueUtilsKt.a(workDatabase, workManagerImpl.getConfiguration(), impl);

                    // 检查任务是否需要调度
                    shouldExecute = EnqueueRunnable.a(impl);
                    workDatabase.l();
                } finally {
                    workDatabase.f();
                }

                // 如果任务需要调度，则调度任务
                if (shouldExecute) {
                    final WorkManagerImpl workManagerImpl1 = impl.getWorkManagerImpl();
                    // Scheduling runs only after f(), outside the try/finally pairing, and only
                    // when EnqueueRunnable.a(impl) returned true. It uses the manager's own
                    // configuration, database and scheduler list.
                    Schedulers.b(
                            workManagerImpl1.getConfiguration(),
                            workManagerImpl1.getWorkDatabase(),
                            workManagerImpl1.getSchedulers()
                    );
                }

                return Unit.INSTANCE; // 返回 Kotlin 的 Unit 类型
            }
            case 4: {
                // The long is boxed on return, since invoke() must return Object.
                return ((PreferenceUtils) target).getLastCancelAllTimeMillis(); // 获取上次取消所有任务的时间（毫秒）
            }
            case 5: {
                final WorkManagerImpl workManagerImpl2 = (WorkManagerImpl) target;
                final Context applicationContext = workManagerImpl2.getApplicationContext();

                String systemJobSchedulerTag = SystemJobScheduler.k;

                // 如果 Android 版本大于等于 34，取消所有 Job
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerExtKt.b(applicationContext).cancelAll();
                }

                // "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE. After cancellation
                // the branch calls s().o() on the database, then Schedulers.b with this manager's
                // configuration, database and schedulers.
                final JobScheduler jobScheduler = (JobScheduler) applicationContext.getSystemService("jobscheduler");
                final ArrayList<JobInfo> jobInfoIds = SystemJobScheduler.e(applicationContext, jobScheduler);

                // A null or empty list skips the loop; otherwise every listed job is cancelled by
                // its id, one at a time.
                if (jobInfoIds != null && !jobInfoIds.isEmpty()) {
                    for (final JobInfo jobInfo : jobInfoIds) {
                        SystemJobScheduler.c(jobScheduler, jobInfo.getId()); // 取消对应 JobInfo 的调度
                    }
                }

                // 更新数据库中的任务记录
                workManagerImpl2.getWorkDatabase().s().o();

                // 重新调度任务
                Schedulers.b(
                        workManagerImpl2.getConfiguration(),
                        workManagerImpl2.getWorkDatabase(),
                        workManagerImpl2.getSchedulers()
                );

                return Unit.INSTANCE; // 返回 Kotlin 的 Unit 类型
            }
            case 6: {
                ((Function0) target).invoke(); // 执行 target 的 invoke 方法
                // Whatever the wrapped function returned is dropped, and Unit is returned instead.
                return Unit.INSTANCE; // 返回 Kotlin 的 Unit 类型
            }
            case 7: {
                // 判断 BaseViewBindingActivity 是否处于光模式
                return BaseViewBindingActivity.isLightModeFor(
                        (BaseViewBindingActivity) target);
            }
            // Modes 8, 9 and 10 share one recipe and differ only in fragment type, adapter getter
            // and listener class. The recipe: wrap the fragment's adapter in a
            // QuickAdapterHelper.Builder, pass a listener bound to the fragment to b, build with
            // a(), then set preload size 1 on the trailing adapter if one exists. Each call
            // creates a new helper and listener; keeping the three branches in step means editing
            // all three.
            case 8: {

                // 创建一个 QuickAdapterHelper.Builder，并传入 discoverModeAdapter
                QuickAdapterHelper.Builder builder =
                        new QuickAdapterHelper.Builder(((CollectionModeFragment) target).getDiscoverModeAdapter());

                // 创建 CollectionModeFragment$helper$2$1 实例，用于尾部加载回调
                CollectionModeFragment$helper$2$1 trailingListener = new CollectionModeFragment$helper$2$1((CollectionModeFragment) target);

                // 调用 Builder 的 b 方法，并将 trailingListener 作为参数传入
                builder.b(trailingListener);

                // 构建 QuickAdapterHelper 对象
                QuickAdapterHelper quickAdapterHelper = builder.a();

                // 获取 TrailingLoadStateAdapter
                TrailingLoadStateAdapter trailingLoadStateAdapter = quickAdapterHelper.getTrailingLoadStateAdapter();

                // 如果 TrailingLoadStateAdapter 不为 null，则设置 preloadSize 为 1
                if (trailingLoadStateAdapter != null) {
                    // Without a trailing adapter this step is skipped, and the helper is still
                    // returned as built.
                    trailingLoadStateAdapter.setPreloadSize(1);
                }

                // 返回构建好的 QuickAdapterHelper 对象
                return quickAdapterHelper;
            }

            // Same recipe as mode 8, using MineModeFragment.getDiscoverAdapter() and a
            // MineModeFragment$helper$2$1 listener.
            case 9: {
                // 初始化 QuickAdapterHelper.Builder，传入 discoverAdapter
                QuickAdapterHelper.Builder builder =
                        new QuickAdapterHelper.Builder(((MineModeFragment) target).getDiscoverAdapter());

                // 创建 MineModeFragment$helper$2$1 实例，并传入 target
                MineModeFragment$helper$2$1 trailingListener = new MineModeFragment$helper$2$1((MineModeFragment) target);

                // 配置 QuickAdapterHelper.Builder，添加 TrailingLoadStateAdapter 相关的回调
                builder.b(trailingListener);

                // 构建 QuickAdapterHelper 对象
                QuickAdapterHelper quickAdapterHelper = builder.a();

                // 获取 TrailingLoadStateAdapter
                TrailingLoadStateAdapter trailingLoadStateAdapter = quickAdapterHelper.getTrailingLoadStateAdapter();

                // 如果 TrailingLoadStateAdapter 不为 null，则设置预加载大小为 1
                if (trailingLoadStateAdapter != null) {
                    trailingLoadStateAdapter.setPreloadSize(1);
                }

                // 返回构建好的 QuickAdapterHelper 对象
                return quickAdapterHelper;
            }

            // Same recipe as mode 8, using RecommendModeFragment.getAdapter2() and a
            // RecommendModeFragment$helper$2$1 listener.
            case 10: {

                // 初始化 QuickAdapterHelper.Builder，传入 adapter2
                QuickAdapterHelper.Builder builder =
                        new QuickAdapterHelper.Builder(((RecommendModeFragment) target).getAdapter2());

                // 创建 RecommendModeFragment$helper$2$1 实例，并传入 target
                RecommendModeFragment$helper$2$1 trailingListener = new RecommendModeFragment$helper$2$1((RecommendModeFragment) target);

                // 配置 QuickAdapterHelper.Builder，添加 TrailingLoadStateAdapter 相关的回调
                builder.b(trailingListener);

                // 构建 QuickAdapterHelper 对象
                QuickAdapterHelper quickAdapterHelper = builder.a();

                // 获取 TrailingLoadStateAdapter
                TrailingLoadStateAdapter trailingLoadStateAdapter = quickAdapterHelper.getTrailingLoadStateAdapter();

                // 如果 TrailingLoadStateAdapter 不为 null，则设置预加载大小为 1
                if (trailingLoadStateAdapter != null) {
                    trailingLoadStateAdapter.setPreloadSize(1);
                }

                // 返回构建好的 QuickAdapterHelper 对象
                return quickAdapterHelper;
            }

            case 11: {
                // Stays null when the mode fragment list is empty or holds no
                // FreeConfigModeMbFragment, and that null is what invoke() returns.
                FreeConfigModeMbFragment result = null;

                // 遍历 FreeConfigControlViewModel 中的所有模式的 Fragment 列表
                for (Fragment fragment : ((FreeConfigControlViewModel) ((FreeConfigMbFragment) target).viewModel.getValue()).getModeFragments()) {

                    // 如果当前的 Fragment 是 FreeConfigModeMbFragment 类型，则赋值给 result 并返回
                    if (fragment instanceof FreeConfigModeMbFragment) {
                        result = (FreeConfigModeMbFragment) fragment;
                        // Stops at the first match: for a list [other, X, Y] where X and Y are
                        // both FreeConfigModeMbFragment, X is returned and Y is never examined.
                        break;
                    }
                }

                // 返回找到的第一个 FreeConfigModeMbFragment 或 null（如果没有找到）
                return result;
            }

            case 12: {
                // Modes 12 to 15 each hand the target to one static helper and return its result
                // unchanged; the cast is their only check. Here only ReadChannelContent passes,
                // not other OutgoingContent kinds.
                return OkHttpEngineKt.a(
                        (OutgoingContent.ReadChannelContent) target); // 返回 OkHttp 引擎的处理结果
            }
            case 13: {
                Object result = CIOHeaders.c((CIOHeaders) target); // 获取 CIOHeaders 的计算结果
                return result; // 返回获取的结果
            }
            case 14: {
                return FileChannelsKt.b((File) target); // 获取文件通道的处理结果
            }
            case 15: {
                return AbstractLongTimeSource.a((AbstractLongTimeSource) target); // 获取长时间源的处理结果
            }
            case 16: {
                PolymorphicSerializer serializer =
                        (PolymorphicSerializer) target; // 将目标转换为多态序列化器
                // Builds a new descriptor named "kotlinx.serialization.Polymorphic" on every call.
                // It uses the OPEN kind's a value, an empty type-parameter array and a d object
                // made from the serializer and a fixed integer. That descriptor goes to
                // ContextAwareKt.a together with the serializer's base class.
                return ContextAwareKt.a(SerialDescriptorsKt.c("kotlinx.serialization.Polymorphic",
                        PolymorphicKind.OPEN.a, new SerialDescriptor[0], new d(serializer, 26)), serializer.getBaseClass()); // 获取多态序列化器的上下文感知描述符
            }
            case 17: {
                // Only element 0 is read, so an empty list throws IndexOutOfBoundsException and a
                // non-KType first element fails the cast. The classifier returned may be null, as
                // KType allows.
                KClassifier classifier = ((KType) ((ArrayList) target).get(0)).getClassifier(); // 获取第一个类型的分类器
                return classifier; // 返回获取的分类器
            }
            default: {
                final SerialDescriptorImpl serialDescriptorImpl =
                        (SerialDescriptorImpl) target; // 将目标转换为 SerialDescriptorImpl 实例
                // Also reached by modes above 17 and by negative modes. The descriptor is passed
                // together with its own k field.
                return PluginGeneratedSerialDescriptorKt.a(serialDescriptorImpl, serialDescriptorImpl.k); // 获取插件生成的序列描述符
            }
        }
    }

}
