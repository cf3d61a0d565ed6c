/*
 * Paints a rounded, stroked background for a host view and switches colors while the view is
 * pressed. The constructor reads the hg_rv_* attributes once. draw paints into the canvas it is
 * given, and onTouchEvent sets the pressed flag from the events passed to it. Press styling stays
 * off until updateClickable or updateLongClickable makes clickable true. Two GradientDrawables
 * keep the normal and pressed looks apart. Integer.MAX_VALUE in a press color means unset, and the
 * normal color is used instead.
 */
package com.ralsatec.global.internal.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;

import java.util.Arrays;

public class CornerBackgroundHelper
{

	public View view;

	public int backgroundColor;

	/**
	 * Holds Integer.MAX_VALUE when the attribute is absent; draw then replaces it with
	 * backgroundColor.
	 */
	public int backgroundPressColor;

	public int cornerRadius;

	public GradientDrawable normalDrawable = new GradientDrawable();

	public GradientDrawable pressDrawable = new GradientDrawable();

	/**
	 * Picks which drawable draw uses. Only onTouchEvent sets or clears it.
	 */
	public boolean pressed;

	/**
	 * False until updateClickable or updateLongClickable runs, so by default touches leave the
	 * look unchanged. Whichever of the two is called last decides the value.
	 */
	public boolean clickable;

	/**
	 * When true, draw sets cornerRadius to half the view height on every draw.
	 */
	public boolean isRadiusHalfHeight;

	public boolean isWidthHeightEqual;

	public int strokeColor;

	public int strokePressColor;

	public int strokeWidth;

	public int textPressColor;

	/**
	 * Text colors saved on press so that release can restore them.
	 */
	public ColorStateList originalTextColors;

	public int cornerRadiusTopLeft;

	public int cornerRadiusTopRight;

	public int cornerRadiusBottomLeft;

	public int cornerRadiusBottomRight;

	/**
	 * Holds eight values as x,y radius pairs for top-left, top-right, bottom-right and
	 * bottom-left, the order GradientDrawable.setCornerRadii expects.
	 */
	public float[] cornerRadii = new float[8];

	public CornerBackgroundHelper(View view, Context context, AttributeSet attrs)
	{
		this.view = view;

		// ViewGroups skip their own drawing by default. Clearing this flag lets drawing code run
		// for them.
		if (view instanceof ViewGroup)
		{
			view.setWillNotDraw(false);
		}

		loadAttributes(context, attrs);
	}

	public boolean isWidthHeightEqual()
	{

		return isWidthHeightEqual;
	}

	public final void loadAttributes(Context ctx, AttributeSet attrs)
	{

		int[] attrsArry = {ResUtils.id(ctx, R.attr.hg_rv_backgroundColor),
				ResUtils.id(ctx, R.attr.hg_rv_backgroundPressColor),
				ResUtils.id(ctx, R.attr.hg_rv_cornerRadius), ResUtils.id(ctx, R.attr.hg_rv_strokeWidth),
				ResUtils.id(ctx, R.attr.hg_rv_strokeColor), ResUtils.id(ctx, R.attr.hg_rv_strokePressColor),
				ResUtils.id(ctx, R.attr.hg_rv_textPressColor), ResUtils.id(ctx, R.attr.hg_rv_isRadiusHalfHeight),
				ResUtils.id(ctx, R.attr.hg_rv_isWidthHeightEqual), ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_TL),
				ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_TR), ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_BL),
				ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_BR)};

		// obtainStyledAttributes needs the ids in ascending order, so the array is sorted. Each
		// value's index is then found again with binarySearch instead of relying on declaration
		// order.
		Arrays.sort(attrsArry);

		TypedArray ta = ctx.obtainStyledAttributes(attrs, attrsArry, 0, 0);

		backgroundColor = ta.getColor(Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_backgroundColor)),
									  Color.TRANSPARENT);

		// Integer.MAX_VALUE marks an unset press color for draw and onTouchEvent.
		backgroundPressColor = ta.getColor(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_backgroundPressColor)),
				Integer.MAX_VALUE);

		cornerRadius = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_cornerRadius)), 0);

		strokeWidth = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_strokeWidth)), 0);

		strokeColor = ta.getColor(Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_strokeColor)),
								  Color.TRANSPARENT);

		strokePressColor = ta.getColor(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_strokePressColor)),
				Integer.MAX_VALUE);

		textPressColor = ta.getColor(Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_textPressColor)),
									 Integer.MAX_VALUE);

		isRadiusHalfHeight = ta.getBoolean(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_isRadiusHalfHeight)), false);

		isWidthHeightEqual = ta.getBoolean(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_isWidthHeightEqual)), false);

		cornerRadiusTopLeft = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_TL)), 0);

		cornerRadiusTopRight = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_TR)), 0);

		cornerRadiusBottomLeft = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_BL)), 0);

		cornerRadiusBottomRight = ta.getDimensionPixelSize(
				Arrays.binarySearch(attrsArry, ResUtils.id(ctx, R.attr.hg_rv_cornerRadius_BR)), 0);

		// Releases the TypedArray, so no reads may come after this.
		ta.recycle();
	}

	public void draw(Canvas canvas)
	{

		int width = view.getWidth();
		int height = view.getHeight();

		// A 48 px tall view gets cornerRadius 24, which gives a pill shape. This overrides the
		// cornerRadius attribute.
		if (isRadiusHalfHeight)
		{
			cornerRadius = height / 2;
		}

		if (pressed == false)
		{

			normalDrawable.setColor(backgroundColor);

			// Any positive per-corner radius switches to setCornerRadii. The single cornerRadius,
			// including the half-height value, is then ignored, and corners that are not set stay
			// square at 0.
			if (cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomRight > 0 ||
					cornerRadiusBottomLeft > 0)
			{
				cornerRadii[0] = cornerRadii[1] = cornerRadiusTopLeft;
				cornerRadii[2] = cornerRadii[3] = cornerRadiusTopRight;
				cornerRadii[4] = cornerRadii[5] = cornerRadiusBottomRight;
				cornerRadii[6] = cornerRadii[7] = cornerRadiusBottomLeft;
				normalDrawable.setCornerRadii(cornerRadii);
			}
			else
			{
				normalDrawable.setCornerRadius(cornerRadius);
			}
			normalDrawable.setStroke(strokeWidth, strokeColor);
			// Bounds are set again on each draw, so the shape follows the view's current size.
			normalDrawable.setBounds(0, 0, width, height);
			normalDrawable.draw(canvas);
		}
		else
		{

			// The fallback is written back into the field. From the first pressed draw on, the
			// press color stays equal to the background color at that moment, even after
			// setBackgroundColor.
			if (backgroundPressColor == Integer.MAX_VALUE)
			{
				backgroundPressColor = backgroundColor;
			}

			pressDrawable.setColor(backgroundPressColor);

			if (cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomRight > 0 ||
					cornerRadiusBottomLeft > 0)
			{
				cornerRadii[0] = cornerRadii[1] = cornerRadiusTopLeft;
				cornerRadii[2] = cornerRadii[3] = cornerRadiusTopRight;
				cornerRadii[4] = cornerRadii[5] = cornerRadiusBottomRight;
				cornerRadii[6] = cornerRadii[7] = cornerRadiusBottomLeft;
				pressDrawable.setCornerRadii(cornerRadii);
			}
			else
			{
				pressDrawable.setCornerRadius(cornerRadius);
			}

			// Uses the same write-back fallback as the background: an unset press stroke keeps the
			// stroke color seen at the first pressed draw.
			if (strokePressColor == Integer.MAX_VALUE)
			{
				strokePressColor = strokeColor;
			}
			pressDrawable.setStroke(strokeWidth, strokePressColor);

			pressDrawable.setBounds(0, 0, width, height);
			pressDrawable.draw(canvas);
		}
	}

	public void onTouchEvent(MotionEvent event)
	{

		// On press, colors change only when the view is clickable. The text color swaps only for a
		// TextView that has textPressColor set.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{

			if (clickable == false)
			{
				return;
			}

			pressed = true;

			if (view instanceof TextView)
			{
				if (textPressColor != Integer.MAX_VALUE)
				{
					originalTextColors = ((TextView)view).getTextColors();
					((TextView)view).setTextColor(textPressColor);
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP ||
				view.isPressed() == false)
		{

			if (clickable == false)
			{
				return;
			}

			// Reached on cancel, on up, or on any other action once the view no longer reports
			// itself as pressed.
			pressed = false;

			if (view instanceof TextView)
			{
				if (textPressColor != Integer.MAX_VALUE)
				{
					((TextView)view).setTextColor(originalTextColors);
				}
			}
		}
		else
		{
			// Other actions while the view is still pressed change nothing, so no redraw is
			// requested.
			return;
		}

		// Requests a redraw so draw runs again with the new pressed state.
		view.invalidate();
	}

	public void setBackgroundColor(int backgroundColor)
	{

		this.backgroundColor = backgroundColor;
		view.invalidate();
	}

	/**
	 * Clickable only when the view is enabled and a listener is given, so passing null turns press
	 * styling off.
	 */
	public void updateClickable(View.OnClickListener clickListener)
	{

		clickable = view.isEnabled() && clickListener != null;
	}

	public void updateLongClickable(View.OnLongClickListener longClickListener)
	{

		clickable = view.isEnabled() && longClickListener != null;
	}

	public void setStrokeColor(int strokeColor)
	{

		this.strokeColor = strokeColor;
		view.invalidate();
	}
}
