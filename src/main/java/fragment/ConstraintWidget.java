package fragment;

/**
 * The widget that a ReferencedHelper lays out in applyConstraints. ConstraintLayout's own widget
 * class (androidx.constraintlayout.core.widgets.ConstraintWidget) is only on the runtime class
 * path, so the helper names this type.
 */
public class ConstraintWidget
{
}
