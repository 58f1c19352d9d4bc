/*
 * Records a view's slot in its parent ViewGroup so the view can be put back later. remember keeps
 * the parent weakly, plus the layout params and index; restore passes them to restoreChild and
 * then clears, so each remember serves one restore.
 */
package io.bidmachine.util

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class ViewPlaceholder {

    private var parentRef: WeakReference<ViewGroup>? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var childIndex = -1

    fun clear() {
        parentRef?.clear()
        parentRef = null
        layoutParams = null
        childIndex = -1
    }

    fun remember(view: View) {
        val viewParent = view.parent
        // Without a ViewGroup parent, prior state is kept.
        val viewGroup: ViewGroup = (if (viewParent is ViewGroup) viewParent else null) ?: return
        parentRef = WeakReference(viewGroup)
        layoutParams = view.layoutParams
        childIndex = viewGroup.indexOfChild(view)
    }

    fun restore(view: View) {
        parentRef?.get()?.let { viewGroup ->
            viewGroup.restoreChild(view, childIndex, layoutParams)
        }
        clear()
    }
}
