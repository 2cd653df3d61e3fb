package com.android.youtao.cachito.ui.view.collision

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.random.Random

/**
 * A box whose child views fall and bounce like balls (jbox2d). Every child gets a round dynamic
 * body, in child order (bodies[i] belongs to getChildAt(i)); gravity follows onSensorChanged.
 * World units are pixels / PROPORTION.
 */
class CollisionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val world = World(Vec2(0f, 10f))
    private var walls: Body? = null
    private var wallsSize = 0 to 0

    /** One body per child view, same order as the children. */
    val bodies = ArrayList<Body>()

    init {
        setWillNotDraw(false)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.post { createBody(child) }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        val body = child.getTag(TAG_BODY) as? Body ?: return
        child.setTag(TAG_BODY, null)
        bodies.remove(body)
        world.destroyBody(body)
    }

    private fun createBody(child: View) {
        if (child.getTag(TAG_BODY) != null || child.parent != this) return
        // Not laid out yet: use the requested size and drop it in at a random spot near the top.
        val size = maxOf(child.width, child.layoutParams?.width ?: 0, 1)
        val laidOut = child.width > 0
        val cx = if (laidOut) child.x + child.width / 2f else Random.nextInt(maxOf(width - size, 1)) + size / 2f
        val cy = if (laidOut) child.y + child.height / 2f else size / 2f
        val def = BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(toWorld(cx), toWorld(cy))
        }
        val body = world.createBody(def)
        val shape = CircleShape().apply { m_radius = toWorld(size / 2f) }
        body.createFixture(FixtureDef().apply {
            this.shape = shape
            density = 1f
            friction = 0.3f
            restitution = 0.5f
        })
        child.setTag(TAG_BODY, body)
        // keep bodies in child order
        val index = indexOfChild(child).coerceAtMost(bodies.size)
        bodies.add(index.coerceAtLeast(0), body)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createWalls(w, h)
    }

    private fun createWalls(w: Int, h: Int) {
        if (w <= 0 || h <= 0 || wallsSize == (w to h)) return
        walls?.let { world.destroyBody(it) }
        wallsSize = w to h
        val body = world.createBody(BodyDef().apply { type = BodyType.STATIC })
        val ww = toWorld(w.toFloat())
        val hh = toWorld(h.toFloat())
        val t = toWorld(10f)
        fun wall(cx: Float, cy: Float, hx: Float, hy: Float) {
            body.createFixture(PolygonShape().apply { setAsBox(hx, hy, Vec2(cx, cy), 0f) }, 0f)
        }
        wall(ww / 2, hh + t, ww / 2, t)
        wall(ww / 2, -t, ww / 2, t)
        wall(-t, hh / 2, t, hh / 2)
        wall(ww + t, hh / 2, t, hh / 2)
        walls = body
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bodies.isEmpty()) return
        world.step(1f / 60f, 8, 3)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val body = child.getTag(TAG_BODY) as? Body ?: continue
            child.x = toPixel(body.position.x) - child.width / 2f
            child.y = toPixel(body.position.y) - child.height / 2f
            child.rotation = Math.toDegrees(body.angle.toDouble()).toFloat()
        }
        invalidate()
    }

    /** Gravity follows the device tilt (values already scaled by the caller). */
    fun onSensorChanged(x: Float, y: Float) {
        world.gravity = Vec2(x, y)
        for (body in bodies) body.isAwake = true
    }

    /** Kicks every moving body with a random impulse. */
    fun addSpec() {
        for (body in bodies) {
            if (body.type != BodyType.DYNAMIC) continue
            val impulse = Vec2(Random.nextInt(-30, 30).toFloat(), Random.nextInt(-30, -10).toFloat())
            body.applyLinearImpulse(impulse, body.position)
        }
        invalidate()
    }

    private fun toWorld(px: Float) = px / PROPORTION
    private fun toPixel(w: Float) = w * PROPORTION

    companion object {
        private const val PROPORTION = 60f
        // a tag key must be an app resource id (View.setTag(int, Object))
        private val TAG_BODY = com.android.youtao.cachito.R.id.collisionView
    }
}
