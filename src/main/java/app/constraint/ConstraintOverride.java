/*
 * Reads one XML element's attributes into size limits and, when the element references a layout
 * resource, a ConstraintSet copied from that inflated layout. The constructor does all the work.
 * Fields still at NaN or -1 afterwards mean the attribute was absent.
 */
package app.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public final class ConstraintOverride
{
	/**
	 * NaN marks a limit the XML did not set. Set limits hold pixels, because getDimension converts
	 * units.
	 */
	public float maxWidth = Float.NaN;

	public float maxHeight = Float.NaN;

	public float minWidth = Float.NaN;

	public float minHeight = Float.NaN;

	public int layoutId = -1;

	/**
	 * The constraints of the referenced layout; stays null unless a layout is given.
	 */
	public ConstraintSet constraintSet;

	public ConstraintOverride(final Context context, final XmlResourceParser resourceParser)
	{
		// The indices returned below are positions in ATTRS_FLOW, so the order of that array
		// decides which branch handles each attribute.
		final TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(resourceParser), ConstraintAttributes.ATTRS_FLOW);

		// getIndexCount covers only the attributes present on the element, so absent ones keep
		// their defaults.
		for (int i = 0, n = attributes.getIndexCount(); i < n; ++i)
		{
			final int index = attributes.getIndex(i);

			if (index == 0)
			{
				layoutId = attributes.getResourceId(index, layoutId);

				final String resourceType = context.getResources().getResourceTypeName(layoutId);

				final String resourceName = context.getResources().getResourceName(layoutId);

				// Any other resource type keeps layoutId but leaves constraintSet null.
				if ("layout".equals(resourceType))
				{
					final LayoutInflater inflater = LayoutInflater.from(context);

					// The layout is inflated without a parent only to read its constraints. The
					// cast requires its root to be a ConstraintLayout.
					final ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(layoutId, null);

					constraintSet = new ConstraintSet();

					constraintSet.clone(constraintLayout);
				}
			}
			else if (index == 1)
			{
				minHeight = attributes.getDimension(index, minHeight);
			}
			else if (index == 2)
			{
				maxHeight = attributes.getDimension(index, maxHeight);
			}
			else if (index == 3)
			{
				minWidth = attributes.getDimension(index, minWidth);
			}
			else if (index == 4)
			{
				maxWidth = attributes.getDimension(index, maxWidth);
			}
		}

		// Recycling returns the TypedArray to the system pool, so it must not be read after this.
		attributes.recycle();
	}
}
