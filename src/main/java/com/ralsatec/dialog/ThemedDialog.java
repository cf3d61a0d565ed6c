/*
 * Builds a fixed-style dialog in code: a bold one-line title, a centered message of up to six
 * lines, and either a pair of weighted buttons or one centered button. The constructor applies the
 * HuThemeCustomDialog style, removes the title bar and builds the view tree. Builder-style setters
 * then fill in texts and listeners and return the dialog for chaining. The button pair shares a
 * row that shares one frame with the single button, and setting one kind hides the other. A new
 * dialog is not cancelable, has no title, an invisible message and two empty buttons.
 */
package com.ralsatec.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.ResourceUtils;

public class ThemedDialog extends BaseDialog3 {
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    private TextView singleView;
    private LinearLayout buttonRow;

    public ThemedDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
        this.context = context;
        init();
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void init() {
        try {
            // requestFeature has to come before setContentView, which buildContent calls, so it
            // runs first; a failure in either step goes to ErrorUtils.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // build view
            buildContent(context);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    private void buildContent(Context context) {
        // Padding and margins go through dpToPx so they scale with density, while text sizes use
        // sp.
        LinearLayout v = new LinearLayout(context);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setPadding(dpToPx(20f), dpToPx(14f), dpToPx(20f), dpToPx(14f));
        v.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(lp);
        titleView.setTextColor(Color.parseColor("#242424"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 26 dp above and below keeps the message apart from the title and the buttons.
        lp.setMargins(0, dpToPx(26f), 0, dpToPx(26f));
        messageView.setLayoutParams(lp);
        messageView.setTextColor(Color.parseColor("#242424"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setMaxLines(6);
        messageView.setGravity(Gravity.CENTER);
        // The frame holds the button row and the single button in the same slot; their visibility
        // decides which one shows.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonRow = new LinearLayout(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        buttonRow.setLayoutParams(flp);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setVisibility(View.GONE);
        positiveView = new TextView(context);
        // Width 0 with weight 1 on both buttons splits the row evenly; the 10 dp right margin on
        // the positive button is the gap between them.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.rightMargin = dpToPx(10f);
        pp.weight = 1;
        positiveView.setLayoutParams(pp);
        positiveView.setGravity(Gravity.CENTER);
        positiveView.setTextColor(Color.parseColor("#ffffff"));
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveView.setMaxLines(1);
        positiveView.setPadding(0, dpToPx(6f), 0, dpToPx(6f));
        negativeView = new TextView(context);
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        np.weight = 1;
        negativeView.setLayoutParams(np);
        negativeView.setGravity(Gravity.CENTER);
        negativeView.setTextColor(Color.parseColor("#ffffff"));
        negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        negativeView.setMaxLines(1);
        negativeView.setPadding(0, dpToPx(6f), 0, dpToPx(6f));
        singleView = new TextView(context);
        FrameLayout.LayoutParams sp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sp.gravity = Gravity.CENTER;
        singleView.setLayoutParams(sp);
        singleView.setGravity(Gravity.CENTER);
        singleView.setVisibility(View.GONE);
        singleView.setPadding(dpToPx(30f), dpToPx(6f), dpToPx(30f), dpToPx(6f));
        singleView.setTextColor(Color.parseColor("#ffffff"));
        singleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        singleView.setMaxLines(1);
        singleView.setPadding(dpToPx(30f), dpToPx(6f), dpToPx(30f), dpToPx(6f));

        buttonRow.addView(positiveView);
        buttonRow.addView(negativeView);
        frameLayout.addView(buttonRow);
        frameLayout.addView(singleView);
        v.addView(titleView);
        v.addView(messageView);
        v.addView(frameLayout);

        setContentView(v);

        GradientDrawable contentBackground = new GradientDrawable();
        contentBackground.setColor(Color.parseColor("#f6fafd"));
        contentBackground.setCornerRadius(dpToPx(7f));
        v.setBackground(contentBackground);

        // The red fill goes to the positive and single buttons, and the grey fill to the negative
        // one.
        GradientDrawable nd = new GradientDrawable();
        nd.setColor(Color.parseColor("#e64b5c"));
        nd.setCornerRadius(dpToPx(4f));
        GradientDrawable pd = new GradientDrawable();
        pd.setColor(Color.parseColor("#b7b7b7"));
        pd.setCornerRadius(dpToPx(4f));
        positiveView.setBackground(nd);
        negativeView.setBackground(pd);
        singleView.setBackground(nd);
        // These calls set the starting state: title gone, message invisible, not cancelable, and
        // the row visible with empty buttons that dismiss the dialog when tapped.
        setTitleText(null);
        setMessage(null);
        setCancelable(false);
        setNegativeButton(null, null);
        setPositiveButton(null, null);
    }

    /**
     * With a listener, a tap calls it with this dialog and 0 as the which value and leaves
     * dismissing to the listener; without one, a tap just dismisses.
     */
    private void bindButton(TextView button, CharSequence text, final DialogInterface.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(ThemedDialog.this, 0);
                } else {
                    ThemedDialog.this.dismiss();
                }
            }
        });
    }

    public ThemedDialog setTitleText(CharSequence s) {
        // A null or empty title uses GONE, so it takes no space.
        if (null != s && s.length() != 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(s);
        } else {
            titleView.setVisibility(View.GONE);
        }

        return this;
    }

    public ThemedDialog setMessage(CharSequence s) {
        // An empty message uses INVISIBLE rather than GONE, so its space and 26 dp margins remain
        // and the dialog keeps its height.
        if (null != s && s.length() != 0) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.INVISIBLE);
        }
        messageView.setText(s);

        return this;
    }

    public ThemedDialog setPositiveButton(CharSequence s, final DialogInterface.OnClickListener listener) {
        // Setting either paired button shows the row and hides the single button, so the last call
        // among the three button setters decides the layout.
        singleView.setVisibility(View.GONE);
        buttonRow.setVisibility(View.VISIBLE);
        bindButton(positiveView, s, listener);

        return this;
    }

    public ThemedDialog setNegativeButton(CharSequence s, final DialogInterface.OnClickListener listener) {
        singleView.setVisibility(View.GONE);
        buttonRow.setVisibility(View.VISIBLE);
        bindButton(negativeView, s, listener);

        return this;
    }

    public ThemedDialog setSingleButton(CharSequence s, final DialogInterface.OnClickListener listener) {
        // Only hides the paired row; texts and listeners already bound to it stay in place if a
        // paired setter is called again.
        singleView.setVisibility(View.VISIBLE);
        buttonRow.setVisibility(View.GONE);
        bindButton(singleView, s, listener);

        return this;
    }

    public ThemedDialog setSpannedMessage(Spanned spanned) {
        if (null == spanned) {
            messageView.setVisibility(View.INVISIBLE);
            messageView.setText(null);
        } else {
            // Selectable text with LinkMovementMethod lets taps reach link spans; the start
            // gravity and movement method stay on the view if setMessage is called afterwards.
            messageView.setTextIsSelectable(true);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(spanned);
            messageView.setGravity(Gravity.START);
        }

        return this;
    }
}
