/*
 * Text and input helpers for the SDK's Android screens. setProtocolText builds HTML with agreement
 * links from the Global URLs and places them before or after a localized prompt. It then passes
 * the HTML to makeLinksClickable, which colors each link and sends clicks to a LinkClickListener,
 * often to open the URL. The other methods hide the soft keyboard and check strings: blank and
 * empty tests, letter/digit mixes, email format and password rules.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.internal.device.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Parses the HTML and, over the range of each URLSpan, adds a ClickableSpan that calls the
     * listener and a ForegroundColorSpan. The result is a new SpannableStringBuilder holding the
     * original spans plus the added ones.
     */
    public static CharSequence makeLinksClickable(final Context context, String src, final LinkClickListener listener) {
        Spanned spanned = Html.fromHtml(src);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int end = spanned.length();
        URLSpan[] urlSpans = builder.getSpans(0, end, URLSpan.class);

        for (final URLSpan span : urlSpans) {
            int start = builder.getSpanStart(span);
            end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            // The span keeps a reference to its URLSpan, so onClick can give the listener the
            // link's URL.
            ClickableSpan clickable = new ClickableSpan() {
                /**
                 * 点击链接时交给调用方处理，span 中带有链接的 URL 地址
                 *
                 * */
                @Override
                public void onClick(View view) {
                    listener.onLinkClick(view, span);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Paints the link in the hg_sdk_font_color_9 resource color, which ResUtils.id
                    // resolves first.
                    ds.setColor(context.getResources().getColor(ResUtils.id(context, R.color.hg_sdk_font_color_9)));
                }
            };

            // The added spans reuse the URLSpan's start, end and flags, so they cover exactly the
            // linked text.
            builder.setSpan(clickable, start, end, flags);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(
                            ResUtils.id(context, R.color.hg_sdk_protocol_text_color)));
            builder.setSpan(foregroundColorSpan, start, end, flags);
        }

        return builder;
    }

    public interface LinkClickListener {
        void onLinkClick(View view, URLSpan urlSpan);
    }

    /**
     * Finds the view that currently holds text focus and hides the soft keyboard for its window.
     * Any exception, such as a null InputMethodManager, is caught and printed.
     */
    public static void hideKeyboard(Context activity, View preView) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                if (preView instanceof ViewGroup) {
                    View focus = null;
                    // 沿着焦点链向下查找获得焦点的输入框
                    while (true) {
                        // Follows getFocusedChild downward. It stops at the first EditText, at a
                        // focused child that is not a ViewGroup or when nothing deeper has focus;
                        // in the last two cases the last ViewGroup reached is used.
                        focus = ((ViewGroup) preView).getFocusedChild();
                        if (focus == null) {
                            break;
                        }
                        if (focus instanceof EditText) {
                            preView = focus;
                            break;
                        }
                        if (!(focus instanceof ViewGroup)) {
                            break;
                        }
                        preView = focus;
                    }
                }
                if (preView != null) {
                    // Only the window token matters here, so any view in the same window works
                    // when no EditText was found.
                    imm.hideSoftInputFromWindow(preView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Requires at least one digit and one letter, and only ASCII letters and digits overall:
     * "abc123" passes, "abc" and "abc-123" fail. value must not be null.
     */
    public static boolean isAlphanumericMix(String value) {
        boolean result = false;
        int digit_count = 0;
        int alpha_count = 0;
        // Character.isDigit and isLetter also count non-ASCII characters; the regex below then
        // rejects those strings.
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) {
                digit_count++;
            } else if (Character.isLetter(value.charAt(i))) {
                alpha_count++;
            }
        }
        if ((digit_count != 0) && (alpha_count != 0)) {
            if (value.matches("^[a-zA-Z0-9]+$")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        try {
            // Allows whitespace around the address. The local part is word characters in segments
            // that may start with a single dot and contain hyphens; the domain is alphanumeric
            // parts joined by '-' or '.' and ends with '.' plus letters.
            Pattern p = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
            Matcher m = p.matcher(email);
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测密码是否符合规则:必须同时包含字母和数字,长度8-16
     */
    public static boolean isValidPassword(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // The two lookaheads reject all-digit and all-letter strings: "abcd1234" passes, while
            // "12345678" and "abc123" (too short) fail.
            Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");
            Matcher m = p.matcher(s);
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns <code>true</code> if this CharSequence is empty (<code>null</code> or
     * empty string <code>""</code>).
     * <p>
     * Use this method when you perform operations that would fail on empty
     * input.
     * </p>
     */
    public static boolean isEmpty(CharSequence value) {
        return (value == null) || (value.length() == 0);
    }

    /**
     * The link HTML comes from the Global agreement URLs, and resId supplies the prompt text. The
     * result is shown in the TextView with clickable links.
     */
    public static void setProtocolText(final Activity context, TextView view, int resId, final LinkClickListener linkClickListener) {
        String language = DeviceUtils.getLocale(context);
        String payPageRight;
        // The rule-agreement link is added only when its URL is set; the user and privacy
        // agreement links are always present, each link text wrapped in 《》.
        if (!TextUtils.isEmpty(Global.getInstance().getRuleAgrUrl())){
            payPageRight = " <a href=\"" + Global.getInstance().getUserAgrUrl() + "\">《"
                    +context.getString(ResUtils.id(context, R.string.hg_str_user_agreement))+ "》</a> <a href=\""+Global.getInstance().getPrivacyAgrUrl() + "\">《"
                    +context.getString(ResUtils.id(context, R.string.hg_str_personnel_agreement)) + "》</a> <a href=\""+Global.getInstance().getRuleAgrUrl()+"\">《"
                    +context.getString(ResUtils.id(context, R.string.hg_str_rule_agreement))+"》</a> ";
        } else {
             payPageRight = " <a href=\"" + Global.getInstance().getUserAgrUrl() + "\">《"
                    +context.getString(ResUtils.id(context, R.string.hg_str_user_agreement))+ "》</a> <a href=\""+Global.getInstance().getPrivacyAgrUrl() + "\">《"
                    +context.getString(ResUtils.id(context, R.string.hg_str_personnel_agreement))+"》</a> ";
        }
        String payPageLeft = context.getString(resId);
        String payPage = payPageLeft + payPageRight;

        // For the exact locale string "ja_JP" the links come before the prompt; every other locale
        // puts the prompt first.
        if (language.equals("ja_JP")) {
            payPage = payPageRight + payPageLeft;
        }

        CharSequence charSequence = StringUtils.makeLinksClickable(context, payPage, (view1, urlSpan) -> linkClickListener.onLinkClick(view1, urlSpan));
        view.setText(charSequence);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight stops a pressed link from showing a colored background.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Both public variants use setProtocolText with their own prompt string and open the clicked
     * link's URL through DeviceUtils.openUrl.
     */
    public static void setEmailRegisterProtocol(final Activity context, TextView view) {
        setProtocolText(context, view, ResUtils.id(context, R.string.hg_str_email_register_protocol),
                (view1, urlSpan) -> DeviceUtils.openUrl(context, urlSpan.getURL()));
    }

    public static void setLoginProtocol(final Activity context, TextView view) {
        setProtocolText(context, view, ResUtils.id(context, R.string.hg_str_login_protocol_tip),
                (view1, urlSpan) -> DeviceUtils.openUrl(context, urlSpan.getURL()));
    }

}
