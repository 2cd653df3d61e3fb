/*
 * Shows each device that has a non-empty icon_xunzhang as a round image inside collisionView,
 * where accelerometer tilt pushes the bodies and the user can drag any one of them. When a dragged
 * image is dropped with its on-screen top above thresholdY, its body becomes static and its index
 * goes into staticIndices. When it is dropped lower, the body becomes dynamic and the index is
 * removed. The start button looks selected, and its click reaches RandomDeviceClickListener, only
 * once more than one body is pinned. Tilt input is registered in onResume, removed in onPause, and
 * also paused while a finger moves an image.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.App
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.databinding.ActivityRandomBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.ToastUtils
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.orhanobut.logger.Logger
import dev.utils.app.SizeUtils
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyType

class RandomDeviceActivity : BaseViewBindingActivity<ActivityRandomBinding>(), SensorEventListener,
    View.OnTouchListener {

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * True from ACTION_DOWN until the matching UP or CANCEL. While it is true, onSensorChanged
     * ignores tilt so the held body is not pushed.
     */
    private var dragging: Boolean = false

    val viewModel: FreeConfigControlViewModel by viewModels()


    companion object {
        const val ZERO_VALUE = 0
    }

    override fun getViewBinding(): ActivityRandomBinding = ActivityRandomBinding.inflate(layoutInflater)

    override fun initListener() {
        (binding as ActivityRandomBinding).backBtn.setOnDebouncedClick { finish() }
        (binding as ActivityRandomBinding).btnStart.setOnDebouncedClick {
            // Same rule as updateStartState: at least two pinned devices are needed. With fewer,
            // only a toast is shown.
            if (staticIndices.size < 2) {
                ToastUtils.showToast("奖池数量不足")
            } else {
                RandomDeviceClickListener(this, RandomDeviceClickListener.BTN_RIGHT)(it)
            }
        }
        (binding as ActivityRandomBinding).tvJoinRemote.setOnDebouncedClick {
            RandomDeviceClickListener(this, 2)(it)
        }
    }

    /**
     * Filled in step with deviceItems in initView, so position i in one list refers to the same
     * device in the other.
     */
    private val deviceViews = ArrayList<ImageView>()
    val deviceItems = ArrayList<DeviceItem>()
    /**
     * Screen y in pixels, compared with the view's top from getLocationOnScreen. A smaller top
     * means higher on screen, and that pins the body.
     */
    var thresholdY = 0

    override fun initView() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        (binding as ActivityRandomBinding).btnStart.isSelected = false

        val layoutParams = FrameLayout.LayoutParams(SizeUtils.dp2px(60f), SizeUtils.dp2px(60f)).apply {
                gravity = Gravity.CENTER
            }

        deviceItems.clear()

        // Devices without an icon get no view, so deviceItems can be shorter than
        // App.instance.deviceItems.
        App.instance.deviceItems.forEach {
            if (!TextUtils.isEmpty(it.icon_xunzhang)) {
                val itemView = RoundedImageView(baseContext).apply {
                    setOval(true)
                    borderWidth = SizeUtils.dp2px(1.8f).toFloat()
                    borderColor = 0
                    mutateBackground(true)
                    setBackgroundColor(Color.BLACK)

                    // Every image sends its touches to onTouch, which finds the image by identity
                    // in deviceViews.
                    setOnTouchListener(this@RandomDeviceActivity)
                }

                Glide.with(itemView)
                    .load(it.icon_xunzhang)
                    .into(itemView)

                (binding as ActivityRandomBinding).collisionView.addView(
                    itemView, layoutParams
                )
                deviceViews.add(itemView)
                deviceItems.add(it)
            }
        }
        Logger.d("设备列表: ${GsonUtils.toJson(deviceItems)}")

        (binding as ActivityRandomBinding).lineView.post(ActivityRunnable(this, 4))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onPause() {
        super.onPause()
        // Stops tilt updates while the screen is not in the foreground; onResume registers them
        // again.
        sensorManager!!.unregisterListener(this)
    }


    override fun onResume() {
        super.onResume()
        sensorManager!!.registerListener(
            this, accelerometer, SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val sensorX = event.values[ZERO_VALUE]
            // Scaling example: readings x=2, y=9.8 reach collisionView as (-8, 49), because x is
            // negated and multiplied by 4 and y is multiplied by 5.
            val sensorY = event.values[1] * 5
            if (dragging) return

            (binding as ActivityRandomBinding).collisionView.onSensorChanged(-sensorX * 4, sensorY)
        }
    }

    private val touchPoint = Vec2()
    private var touchedIndex = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The position in deviceViews is used directly as the index into collisionView.bodies.
        val index = deviceViews.indexOf(view)
        Logger.e("onTouch", index.toString())
        val body = (binding as ActivityRandomBinding).collisionView.bodies[index]
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        val topY = position[1]
        Logger.e("event Y", topY.toString())

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                touchedIndex = index
                // Holds the last pointer position in the view's own coordinates. Each move applies
                // the change since then and stores the new position.
                touchPoint.set(event.x, event.y)
            }

            MotionEvent.ACTION_MOVE -> {
                // Tilt updates stop as soon as the finger moves and start again on UP or CANCEL.
                sensorManager!!.unregisterListener(this)
                if (dragging && index == touchedIndex) {
                    // Pixel change is divided by 60 to get the body offset. A 30 px move to the
                    // right shifts the body 0.5 units in x.
                    val dx = event.x - touchPoint.x
                    val dy = event.y - touchPoint.y
                    // Moving the body resets its rotation
                    body.setTransform(
                        Vec2(
                            body.position.x + dx / 60f,
                            body.position.y + dy / 60f
                        ), 0f
                    )
                    touchPoint.set(event.x, event.y)
                    return true
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Registration happens on every UP or CANCEL, even for a touch that never moved.
                sensorManager!!.registerListener(
                    this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI
                )

                Logger.e("onSensorChanged X", body.position.x.toString())
                Logger.e("onSensorChanged Y", body.position.y.toString())

                if (dragging && index == touchedIndex) {
                    dragging = false
                    touchedIndex = -1

                    // Dropped above the line: pin the device; otherwise let it fall again
                    if (topY < thresholdY) {
                        // staticIndices is a set, so pinning the same device twice counts once,
                        // and removing an index that is not pinned does nothing.
                        body.type = BodyType.STATIC
                        staticIndices.add(index)
                        updateStartState()
                    } else {
                        body.type = BodyType.DYNAMIC
                        staticIndices.remove(index)
                        updateStartState()
                    }
                }
            }
        }
        // Always consuming the event keeps MOVE and UP events coming to this view for the whole
        // gesture.
        return true
    }

    val staticIndices = mutableSetOf<Int>()

    /**
     * Sets the button to selected when two or more indices are pinned. For example, one pinned
     * gives false and two give true.
     */
    private fun updateStartState() {
        Logger.e("checkDevices", staticIndices.size.toString())
        (binding as ActivityRandomBinding).btnStart.isSelected = staticIndices.size > 1
    }
}
