package ui.constraint;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ConstraintLayout's helper (referenced ids, layout features, pre-layout updates) with its
 * attribute reading open to subclasses as readAttributes, and the ids it references as fields.
 */
public abstract class ConstraintHelper extends androidx.constraintlayout.widget.ConstraintHelper
{
	/** The referenced view ids; the first referencedCount are in use. Set on attach. */
	public int[] referencedIds;
	public int referencedCount;

	public ConstraintHelper(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	/** Called by ConstraintLayout's helper constructor. */
	@Override
	protected final void init(AttributeSet attributeSet)
	{
		readAttributes(attributeSet);
	}

	/** Reads the helper's own attributes (the referenced ids); subclasses add theirs. */
	public void readAttributes(AttributeSet attributeSet)
	{
		super.init(attributeSet);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		referencedIds = mIds;
		referencedCount = mCount;
	}
}
