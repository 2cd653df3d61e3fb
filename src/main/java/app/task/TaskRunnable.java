package app.task;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import dev.utils.common.assist.TimeKeeper;

/**
 * detail: 根据 mode 执行 TimeKeeper 回调或视频渲染事件分发
 */
public final class TaskRunnable
        implements Runnable {

    /**
     * Selects the branch in run(): 0 takes the TimeKeeper path and every other value takes the
     * dispatcher path. The two constructors only ever set 0 or 1.
     */
    public final int mode; // 标识模式
    /**
     * target and payload are declared as Object, and run() casts them by mode. If the mode does
     * not match what was stored, run() throws ClassCastException.
     */
    public final Object target; // 存储具体对象
    public final long time; // 存储某个时间值
    public final Object payload; // 存储负载（可能是数据）

    // mode=1：视频渲染事件分发
    public TaskRunnable(
            VideoRendererEventListener.EventDispatcher dispatcher,
            Object payload,
            long time
    ) {
        this.mode = 1;
        this.target = dispatcher;
        this.payload = payload;
        this.time = time;
    }

    // mode=0：定时任务结束回调
    public TaskRunnable(
            TimeKeeper timeKeeper,
            long time,
            TimeKeeper.OnEndCallback callback
    ) {
        this.mode = 0;
        this.target = timeKeeper;
        this.time = time;
        // Here payload holds the callback, while in mode 1 it holds the event data.
        this.payload = callback;
    }

    //重写 run()方法
    @Override
    public final void run() {
        // 从成员变量中取出 time, payload, target
        long time = this.time;
        Object payload = this.payload;
        Object target = this.target;

        // 根据 mode 值选择不同的操作
        switch (mode) {
            case 0: { // mode=0 时：执行定时任务
                // 调用 TimeKeeper 的静态方法 a，传入 target、time 与回调
                TimeKeeper.a((TimeKeeper) target,
                        time,
                        (TimeKeeper.OnEndCallback) payload
                );
                return;
            }
            // Any mode other than 0 reaches this branch, not only 1.
            default: { // 其他 mode 时：执行事件分发

                // 将 target 转换为 VideoRendererEventListener.EventDispatcher 类型
                final VideoRendererEventListener.EventDispatcher dispatcher =
                        (VideoRendererEventListener.EventDispatcher) target;

                // 调用 dispatcher 的方法 p，传递 time 和 payload
                dispatcher.b.p(time, payload);
                return;
            }
        }
    }
}
