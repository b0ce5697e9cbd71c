/*
 * Exercises standalone UI and runtime parts under Robolectric: cloning of constraint data,
 * applying it to layout params, reading attributes into a transform and a constraint helper, theme
 * lookups for an elevation overlay, child dispatch in a fragment tree, offset reads in a
 * byte-buffer table, and a continuation that runs its block once. Each test builds its subject
 * directly, sets fields or attributes, and asserts the resulting values. The nested subclasses
 * supply no-op bodies for abstract members, so only base-class behaviour is observed. Nothing is
 * shared between tests except the application context that ctx() returns.
 */
package parts

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import com.galveno.armahamypro.R
import completion.Completion
import coroutine.BlockContinuation
import fragment.ChildListFragment
import androidx.constraintlayout.core.widgets.ConstraintWidget
import fragment.Node
import java.nio.ByteBuffer
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.constraint.*
import ui.elevation.ElevationOverlay
import util.Failure

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    /**
     * Its applyConstraints does nothing, so the test sees only what ReferencedHelper does with
     * visibility, elevation and referenced ids.
     */
    class Helper(c: Context, a: AttributeSet) : ReferencedHelper(c, a) {
        override fun applyConstraints(w: ConstraintWidget, i: Int, i2: Int) = Unit
    }

    /**
     * A no-op onRefresh makes ChildListFragment instantiable for the dispatch test.
     */
    class Parent : ChildListFragment() { override fun onRefresh() = Unit }

    /**
     * An empty subclass, so reset, offset and indirect on BufferTable can be called directly.
     */
    class Table : buffers.BufferTable()

    /**
     * With j0 unset, clone gives i0 a new array with the same contents, while the string y is
     * shared by reference. customValues does not carry over. Once j0 is set, the clone gets a null
     * i0 and shares j0.
     */
    @Test fun cloneCopiesPartsAndI0OnlyWithoutJ0() {
        val d = ConstraintSetData()
        d.layout.i0 = intArrayOf(3, 7); d.layout.h = 5; d.layout.y = "1:2"
        d.motion.c = "ease"; d.transform.alpha = 0.5f; d.propertySet.m = 4f
        d.constraintId = 9; d.customValues["k"] = 1
        val c = d.clone() as ConstraintSetData
        assertArrayEquals(intArrayOf(3, 7), c.layout.i0); assertNotSame(d.layout.i0, c.layout.i0)
        assertEquals(5, c.layout.h); assertSame(d.layout.y, c.layout.y); assertEquals("ease", c.motion.c)
        assertEquals(0.5f, c.transform.alpha); assertEquals(4f, c.propertySet.m); assertEquals(9, c.constraintId)
        assertTrue(c.customValues.isEmpty())
        d.layout.j0 = "a,b"
        val c2 = d.clone() as ConstraintSetData
        assertNull(c2.layout.i0); assertSame(d.layout.j0, c2.layout.j0)
    }

    /**
     * Source fields can feed more than one target: R goes to both A and goneStartMargin. A null k0
     * leaves the tag already on the params ("kept") untouched, and a non-null k0 then overwrites
     * it.
     */
    @Test fun applyToLayoutCrossesFieldsAndKeepsTagWhenK0Null() {
        val d = ConstraintSetData()
        d.layout.R = 12; d.layout.N = 7; d.layout.h = 0; d.layout.w = 0.2f; d.layout.startMargin = 3
        val p = LayoutParams(10, 20); p.Y = "kept"
        d.applyToLayout(p)
        assertEquals(12, p.A); assertEquals(12, p.goneStartMargin); assertEquals(7, p.goneTopMargin)
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, p.leftToLeft); assertEquals(0.2f, p.horizontalBias)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, p.topToTop); assertEquals(3, p.marginStart)
        assertEquals("kept", p.constraintTag); assertEquals(0, p.width)
        d.layout.k0 = "tag"; d.applyToLayout(p)
        assertEquals("tag", p.Y)
    }

    /**
     * motionProgress lands in rotation, and visibilityMode "ignore" parses to 1. With no
     * attributes, visibility stays VISIBLE and rotation stays NaN, so NaN marks an unset rotation.
     */
    @Test fun transformReadsAttributes() {
        val t = Transform()
        t.parseAttributes(ctx(), Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.visibility, "gone").addAttribute(android.R.attr.alpha, "0.5")
            .addAttribute(R.attr.layout_constraintTag, "x").addAttribute(R.attr.motionProgress, "0.25")
            .addAttribute(R.attr.visibilityMode, "ignore").build())
        assertEquals(View.GONE, t.visibility); assertEquals(0.5f, t.alpha)
        assertEquals(0.25f, t.rotation); assertEquals(1, t.visibilityMode)
        val u = Transform(); u.parseAttributes(ctx(), Robolectric.buildAttributeSet().build())
        assertEquals(View.VISIBLE, u.visibility); assertTrue(u.rotation.isNaN())
    }

    /**
     * Adding the helper to the layout pushes its invisible state to every referenced view and adds
     * its 4px elevation to each view's own translationZ: 2 + 4 = 6 for v1, 0 + 4 = 4 for v2.
     */
    @Test fun helperPassesVisibilityAndAddsElevation() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = ConstraintLayout(a); a.setContentView(layout)
        val v1 = View(a).apply { id = View.generateViewId(); translationZ = 2f }
        val v2 = View(a).apply { id = View.generateViewId() }
        layout.addView(v1); layout.addView(v2)
        val h = Helper(a, Robolectric.buildAttributeSet().addAttribute(android.R.attr.visibility, "invisible")
            .addAttribute(android.R.attr.elevation, "4px").build())
        // The middle id has no view in the layout and must be skipped without breaking the other
        // two.
        h.setReferencedIds(intArrayOf(v1.id, View.generateViewId(), v2.id))
        layout.addView(h)
        assertEquals(View.INVISIBLE, v1.visibility); assertEquals(View.INVISIBLE, v2.visibility)
        assertEquals(6f, v1.translationZ); assertEquals(4f, v2.translationZ)
        // A later visibility change on the helper still reaches the referenced views.
        h.visibility = View.VISIBLE
        assertEquals(View.VISIBLE, v2.visibility)
    }

    /**
     * The app theme gives a disabled overlay, surface -1, accent 0 and opaque black overlay. The
     * Material Components theme enables it. The plain framework theme gives a disabled overlay
     * with zero colours.
     */
    @Test fun elevationOverlayReadsTheme() {
        val app = ElevationOverlay(ContextThemeWrapper(ctx(), R.style.AppTheme))
        assertFalse(app.enabled); assertEquals(-1, app.surfaceColor); assertEquals(0, app.accentColor)
        assertEquals(0xFF000000.toInt(), app.overlayColor)
        assertTrue(ElevationOverlay(ContextThemeWrapper(ctx(), R.style.Theme_MaterialComponents)).enabled)
        val none = ElevationOverlay(ContextThemeWrapper(ctx(), android.R.style.Theme_Material))
        assertFalse(none.enabled); assertEquals(0, none.overlayColor); assertEquals(0, none.surfaceColor)
    }

    /**
     * Dispatch is depth-first pre-order: the parent first, then each child in list order,
     * descending into nested before moving on to c. onDestroyView empties the child list.
     */
    @Test fun stateReachesNodeThenChildrenInOrder() {
        val root = Parent(); val a = Node(); val nested = Parent(); val b = Node(); val c = Node()
        nested.children.add(b); root.children.addAll(listOf(a, nested, c))
        val seen = ArrayList<Node>()
        root.dispatchToChildren { seen.add(it) }
        assertEquals(listOf(root, a, nested, b, c), seen)
        root.onDestroyView(); assertTrue(root.children.isEmpty())
    }

    @Test fun tableReadAtOffsets() {
        val bb = ByteBuffer.allocate(200)
        // The int at 100 is -8, so the vtable starts at 100 - (-8) = 108. Its first short, 8, is
        // the vtable length, so only field offsets below 8 have entries. The entry for field 4
        // sits at 108 + 4 = 112 and holds 6. The int at 104 is 20, and 104 + 20 = 124 holds 77,
        // the value indirect(4) returns.
        bb.putInt(100, -8); bb.putShort(108, 8); bb.putShort(112, 6); bb.putInt(104, 20); bb.putInt(124, 77)
        val t = Table(); t.reset(100, bb)
        assertEquals(108, t.vtableStart); assertEquals(6, t.offset(4)); assertEquals(0, t.offset(8)); assertEquals(77, t.indirect(4))
        assertNotNull(sorting.TaskSortHolder.shared)
        // With a null buffer, offset reports 0 (absent) instead of reading.
        t.reset(5, null); assertEquals(0, t.offset(4))
    }

    /**
     * The first resume runs the block once with the receiver and a completion. Because the block
     * returns COROUTINE_SUSPENDED, nothing reaches the outer callback yet. Resuming that
     * completion delivers "done". Any further resume yields a Failure wrapping
     * IllegalStateException and does not rerun the block. A fresh instance resumed with a Failure
     * passes it straight through, so the block never runs and runs stays 1.
     */
    @Test fun blockRunsOnceThenHandsBackValueThenRefuses() {
        val out = ArrayList<Any?>(); var runs = 0; var cont: Completion? = null
        val k = BlockContinuation({ out.add(it) }, { r, c -> runs++; assertEquals("rx", r); cont = c; COROUTINE_SUSPENDED }, "rx")
        k.resumeWith(Unit)
        assertEquals(1, runs); assertTrue(out.isEmpty())
        cont!!.resumeWith("done")
        assertEquals(listOf<Any?>("done"), out)
        k.resumeWith("again")
        assertTrue((out[1] as Failure).exception is IllegalStateException); assertEquals(1, runs)
        val f = ArrayList<Any?>()
        BlockContinuation({ f.add(it) }, { _, _ -> runs++ }, null).resumeWith(Failure(RuntimeException("x")))
        assertEquals("x", (f[0] as Failure).exception.message); assertEquals(1, runs)
    }

    /**
     * Robolectric's application, used where only a plain context is needed.
     */
    private fun ctx(): Context = org.robolectric.RuntimeEnvironment.getApplication()
}
