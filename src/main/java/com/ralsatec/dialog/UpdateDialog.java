/*
 * Shows an app-update dialog that either opens the update URL in a browser or downloads an APK
 * through the shared DownloadManager and hands it to the system package installer. The constructor
 * builds the view tree, registers a download listener and, if DownloadManager already reports the
 * file as finished, moves straight to the install state. Listener callbacks for this dialog's url
 * update downloadStatus, apkFile and the progress button, and the button's click handler reads
 * downloadStatus to decide whether to start, pause or install. Before a download on a non-wifi
 * connection, and before an install on a fixed list of manufacturers' devices, a secondary
 * ThemedDialog asks once per dialog instance. Dismissing the dialog stops the task for url and
 * removes the listener.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.common.ErrorCode;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.download.DownloadInfo;
import com.ralsatec.http.download.DownloadListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.ProgressBackgroundTextView;

import java.io.File;
import java.util.Locale;

/**
 * The whole view tree is built in code with no layout XML, and every UI string and the close icon
 * are looked up by name at runtime through ResourceUtils or getIdentifier.
 */
public class UpdateDialog extends BaseDialog3{

    private final static String UPDATE_LOG_TAG = "ralsatec.update";
    /**
     * Created in buildLayout, which the constructor runs before registerListeners, so download
     * callbacks find it already set.
     */
    private ProgressBackgroundTextView progressButton;
    private String url;
    private String savePath;
    private String content;
    private boolean forced;
    private boolean openInBrowser;
    /**
     * Holds the last status copied from a DownloadInfo whose url matches this dialog. It stays 0
     * until a callback or the constructor's finished check changes it, and the click handler
     * treats 0 the same as 3 and 5 by starting a download.
     */
    private int downloadStatus = 0;
    /**
     * Set only in downloadSuccess, then read by installApk and by the install confirmation dialog.
     */
    private File apkFile;
    /** 用户已同意使用移动网络下载，不再弹出流量提示。 */
    private boolean mobileDataAllowed;
    /** 用户已在安装前提示中确认“继续安装”。 */
    private boolean installConfirmed;

    /**
     * The forced flag hides the close button. openInBrowser makes the main button open url instead
     * of downloading. The url and savePath pair is what DownloadManager receives both for the
     * status lookup and for startTask.
     */
    public UpdateDialog(Context context, boolean forced, String content, String url, String savePath, boolean openInBrowser) {
        super(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
        this.forced = forced;
        this.content = content;
        this.url = url;
        this.savePath = savePath;
        this.openInBrowser = openInBrowser;
        setupDialog(context);
    }

    /**
     * The unit is chosen from the total length only, and the downloaded amount is shown in that
     * same unit. For example, 2,621,440 of 5,242,880 bytes gives "2.50/5.00 MB". A total of
     * exactly 1024 fails the strict > test and prints as "1024/1024 B".
     */
    private String formatProgress(long downloadedLength, long length){
        if (length >= 1024 * 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.2f/%.2f GB", 1.0f * downloadedLength / (1024 * 1024 * 1024), 1.0f * length / (1024 * 1024 * 1024));
        } else if (length >= 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.2f/%.2f MB", 1.0f * downloadedLength / (1024 * 1024), 1.0f * length / (1024 * 1024));
        } else if (length > 1024) {
            return String.format(Locale.ENGLISH, "%.2f/%.2f KB", 1.0f * downloadedLength / 1024, 1.0f * length / 1024);
        } else {
            return String.format(Locale.ENGLISH, "%d/%d B", downloadedLength, length);
        }
    }

    /**
     * This is shared by the success callback and by the constructor's already-finished check.
     * DownloadManager is a singleton, so any event whose url differs from this dialog's url is
     * ignored.
     */
    private void downloadSuccess(DownloadInfo downloadInfo){
        if(downloadInfo.getUrl().equals(url)){
            Log.i(UPDATE_LOG_TAG, "downloadSuccess");
            downloadStatus = downloadInfo.getStatus();
            apkFile = downloadInfo.getFile();
            if (progressButton != null) {
                progressButton.setProgress(100);
                progressButton.setText(ResourceUtils.getString(baseContext, "hu_text_update_click_install"));
            }
        }
    }

    /**
     * Runs once from the constructor. It locks the dialog against the back key and outside
     * touches, builds the UI, hooks up download events and then syncs with any download that
     * already finished.
     */
    private void setupDialog(Context context){
        try {
            // Window features must be requested before setContentView, which buildLayout calls, so
            // this has to come first. If it throws, the error is logged and setup continues with
            // the default window.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch(Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        buildLayout(context);
        registerListeners();
        // This query runs after the listener is registered and the button exists, so a file
        // finished by an earlier dialog instance shows the install text right away.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(getContext(), url, savePath);
        if(downloadInfo.isFinished()){
            downloadSuccess(downloadInfo);
        }
    }

    private void registerListeners() {
        // Each callback checks the url first because the listener receives events for every task
        // the singleton manager runs. It copies the reported status into downloadStatus before
        // touching the button.
        final DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadCancel(DownloadInfo info) {
                if(info.getUrl().equals(url)){
                    Log.i(UPDATE_LOG_TAG, "DownloadCancel");
                    downloadStatus = info.getStatus();
                    if (progressButton != null) {
                        // The cancel callback only changes the progress and the text; the status
                        // copied above is what sends the next click back to a download.
                        progressButton.setProgress(-1);
                        progressButton.setText(ResourceUtils.getString(baseContext, "hu_text_update_continue_download"));
                    }
                }
            }

            @Override
            public void onDownloadFailed(DownloadInfo info) {
                if(info.getUrl().equals(url)){
                    downloadStatus = info.getStatus();
                    if (progressButton != null) {
                        progressButton.setText(ResourceUtils.getString(baseContext, "hu_text_update_go_download"));
                    }
                    Log.e(UPDATE_LOG_TAG, "DownloadFailed, errCode:" + info.getErrCode());
                    // The toast distinguishes a full-storage failure from any other download
                    // failure. The button text returns to the initial download label.
                    ErrorCode errorCode = info.isNoMemorySpace() ? ErrorCode.NO_MEMORY : ErrorCode.DOWNLOAD_FAILED;
                    Toast.makeText(getContext(), errorCode.getCodeAndTip(baseContext), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadSuccess(DownloadInfo info) {
                downloadSuccess(info);
            }

            @Override
            public void onDownloading(DownloadInfo info) {
                if(info.getUrl().equals(url)){
                    downloadStatus = info.getStatus();
                    if (progressButton != null) {
                        // For example, 2,621,440 of 5,242,880 bytes gives (int) 50.0 = 50. A zero
                        // length would make the float division produce NaN or infinity, which the
                        // int cast turns into 0 or Integer.MAX_VALUE.
                        progressButton.setProgress((int) (100f * info.getDownloadedLength() / info.getLength()));
                        progressButton.setText(ResourceUtils.getFormattedString(baseContext, "hu_text_update_downloading", formatProgress(info.getDownloadedLength(), info.getLength())));
                    }
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                if(info.getUrl().equals(url)){
                    downloadStatus = info.getStatus();
                    if (progressButton != null) {
                        progressButton.setMaxProgress(100);
                    }
                }
            }
        };
        DownloadManager.getInstance().registerDownloadListener(downloadListener);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                /**
                 * 弹窗消失时，暂停正在下载的任务，成功或者失败则不用管
                 */
                DownloadManager.getInstance().stopTask(url);
                // Dismissal is the only place this listener is removed from the singleton. The
                // task for url is stopped on every dismissal, whatever its status.
                DownloadManager.getInstance().unRegisterDownloadListener(downloadListener);
            }
        });
    }

    private void buildLayout(Context context){
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout topLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(topLayoutParams);

        // title
        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleViewParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
        titleView.setLayoutParams(titleViewParams);
        titleView.setText(ResourceUtils.getString(baseContext, "hu_text_update_title"));
        titleView.setTextColor(Color.parseColor("#242424"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setMaxLines(1);
        // close button
        ImageButton closeButton = new ImageButton(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = dpToPx(10);
        closeButton.setLayoutParams(layoutParams);
        closeButton.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        closeButton.setBackground(null);
        // getIdentifier returns 0 when no mipmap with this name exists in the app's package, and
        // setImageResource(0) then leaves the button without an image.
        closeButton.setImageResource(context.getResources().getIdentifier("hu_ic_close", "mipmap", context.getPackageName()));
        // Children of a RelativeLayout draw in the order they are added, so the centered title is
        // drawn above the right-aligned close button where they overlap.
        topLayout.addView(closeButton);
        topLayout.addView(titleView);

        // divide
        View divide1 = new View(context);
        ViewGroup.LayoutParams divideParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        divide1.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
        divide1.setLayoutParams(divideParams);

        // dialog content title
        TextView contentTitle = new TextView(context);
        LinearLayout.LayoutParams contentTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTitleParams.topMargin = dpToPx(8);
        contentTitle.setLayoutParams(contentTitleParams);
        contentTitle.setText(ResourceUtils.getString(baseContext, "hu_text_update_content"));
        contentTitle.setPadding(dpToPx(15), 0, dpToPx(15), 0);
        contentTitle.setTextColor(Color.parseColor("#242424"));
        contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentTitle.setMaxLines(1);

        // dialog content
        final TextView contentTextView = new TextView(context);
        LinearLayout.LayoutParams contentTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTextViewParams.topMargin = dpToPx(10);
        contentTextView.setLayoutParams(contentTextViewParams);
        contentTextView.setPadding(dpToPx(15), 0, dpToPx(15), dpToPx(5));
        contentTextView.setTextColor(Color.parseColor("#242424"));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTextView.setMaxLines(6);
        // The content is interpreted as HTML, so markup in it is rendered and links are made
        // clickable by LinkMovementMethod. Only six lines are shown.
        contentTextView.setText(Html.fromHtml(content));
        contentTextView.setTextIsSelectable(true);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // divide
        View divide2 = new View(context);
        ViewGroup.LayoutParams divide2Params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        divide2.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
        divide2.setLayoutParams(divide2Params);

        progressButton = new ProgressBackgroundTextView(context);
        LinearLayout.LayoutParams progressButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressButtonParams.setMargins(dpToPx(34), dpToPx(8), dpToPx(34), dpToPx(8));
        progressButton.setLayoutParams(progressButtonParams);
        progressButton.setText(ResourceUtils.getString(baseContext, "hu_text_update_go_download"));
        progressButton.setTextColor(Color.parseColor("#ffffff"));
        progressButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        progressButton.setMaxLines(1);
        progressButton.setGravity(Gravity.CENTER);
        progressButton.setMinWidth(dpToPx(30));
        progressButton.setPadding(0, dpToPx(6), 0, dpToPx(6));

        linearLayout.addView(topLayout);
        linearLayout.addView(divide1);
        linearLayout.addView(contentTitle);
        linearLayout.addView(contentTextView);
        linearLayout.addView(divide2);
        linearLayout.addView(progressButton);

        setContentView(linearLayout);

        // 设置背景
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#f6fafd"));
        gd.setCornerRadius(dpToPx(7));
        linearLayout.setBackground(gd);

        // Together with setCancelable(false) and setCanceledOnTouchOutside(false), a forced dialog
        // offers no control of its own that dismisses it.
        if (forced) {
            // 强更时不展示叉号，杜绝一切退出
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openInBrowser is tested first, so when it is set, clicks never start, pause or
                // install a download, whatever downloadStatus holds.
                if(openInBrowser){
                    Log.i(UPDATE_LOG_TAG, "open url");
                    openUrl(baseContext, url);
                } else if (downloadStatus == 0 || downloadStatus == 3 || downloadStatus == 5) {
                    // 开始下载
                    startDownload();
                } else if(downloadStatus == 4){
                    // 安装：部分机型先确认“继续安装”，确认后再拉起安装器
                    if (!installConfirmed && isVendorRestricted()) {
                        // The confirmation is only shown until the user accepts it once. After
                        // that, installConfirmed sends later clicks straight to installApk.
                        showInstallConfirmDialog();
                    } else {
                        // apkFile is set by downloadSuccess; installApk passes it unchanged to
                        // FileProvider or Uri.fromFile.
                        installApk(apkFile);
                    }
                } else if(downloadStatus == 2 || downloadStatus == 1){
                    // 暂停下载
                    DownloadManager.getInstance().stopTask(url);
                }
            }
        });
    }

    /**
     * 拉起系统安装器安装 apk。
     * Android 7.0+ 通过 FileProvider 生成 content:// uri，并授予临时读取权限。
     */
    private void installApk(File file) {
        // Starts the platform installer for the downloaded file in a new task, using a content URI
        // or a file URI depending on the API level.
        Log.i(UPDATE_LOG_TAG, "install");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Android 7.0+：通过 FileProvider 生成 content:// uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            apkUri = FileProvider.getUriForFile(getContext(),
                    baseContext.getPackageName() + ".ralsatec.provider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        // This MIME type is what routes the VIEW intent to the package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    /**
     * 网络是否可用（仅表示网络连通，不区分 wifi / 移动网络）。
     */
    private boolean isNetworkAvailable(Context context) {
        // A null active network, meaning no connection at all, counts as unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 当前是否通过 wifi 连接。wifi 用户无需弹“移动网络流量”提示，可直接下载。
     */
    private boolean isWifiConnected(Context context) {
        // Queries the connectivity service through baseContext. A null result, for a device
        // without wifi, counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 这几家厂商的机型在安装前做二次确认。
     */
    private boolean isVendorRestricted() {
        // Build.MANUFACTURER is compared case-insensitively against four fixed names.
        String manufacturer = android.os.Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(manufacturer)
                || "OPPO".equalsIgnoreCase(manufacturer)
                || "vivo".equalsIgnoreCase(manufacturer)
                || "Xiaomi".equalsIgnoreCase(manufacturer);
    }

    /**
     * 非 wifi 环境下发起下载前的流量提示，点击确认后直接开始下载。
     */
    private void showTrafficDialog() {
        try {
            // If building or showing the prompt throws, the error is only logged and no download
            // starts. The cancel button just closes the prompt.
            new ThemedDialog(baseContext)
                    .setTitleText("")
                    .setMessage(ResourceUtils.getString(baseContext, "hu_text_update_mobile_traffic_tips"))
                    .setNegativeButton(ResourceUtils.getString(baseContext, "hu_text_cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                }
                            })
                    .setPositiveButton(ResourceUtils.getString(baseContext, "hu_text_update_go_download"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // The flag is set before startDownload is called again;
                                    // without it, the non-wifi check would reopen this same prompt
                                    // instead of downloading.
                                    mobileDataAllowed = true;
                                    startDownload();
                                    d.dismiss();
                                }
                            })
                    .show();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 厂商受限机型安装前二次确认，确认后本弹窗内不再提示。
     */
    private void showInstallConfirmDialog() {
        try {
            // The prompt has a single button, and accepting it is the only way its code proceeds
            // to installApk.
            new ThemedDialog(baseContext)
                    .setTitleText(ResourceUtils.getString(baseContext, "hu_text_kind_tips"))
                    .setMessage(ResourceUtils.getString(baseContext, "hu_text_update_suggest"))
                    .setSingleButton(ResourceUtils.getString(baseContext, "hu_text_update_continue_install"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // Recording the confirmation before installing means a later
                                    // click on the main button skips this prompt, even if the
                                    // installer was closed.
                                    installConfirmed = true;
                                    d.dismiss();
                                    installApk(apkFile);
                                }
                            })
                    .show();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Entry point for callers. A type of 1 makes the dialog forced; any other value makes it
     * closable.
     */
    public static void showUpdate(final Activity activity, final int type, final String content, final String url, final String savePath, final boolean openInBrowser){
        try {
            // Construction and show() are posted through ThreadUtils so the dialog's views are
            // created on the UI thread even when the caller is on another thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog3 dialog = new UpdateDialog(activity, type == 1, content, url, savePath, openInBrowser);
                    dialog.show();
                }
            });
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 发起下载。
     *
     * 无网络时提示错误；非 wifi 且用户未同意使用移动网络时，先弹出流量提示；
     * 否则直接开始下载。
     */
    private void startDownload() {
        // There are three outcomes: no network shows an error toast, non-wifi without consent
        // shows the traffic prompt, and otherwise the task starts.
        if (isNetworkAvailable(getContext())) {
            if (!isWifiConnected(getContext()) && !mobileDataAllowed) {
                // 非 wifi 且未同意使用移动网络 → 展示流量提示
                showTrafficDialog();
            } else {
                // The button is reset to 0 with a connecting label before startTask, so it no
                // longer shows a previous failure or cancellation while the first callbacks
                // arrive.
                progressButton.setProgress(0);
                progressButton.setText(ResourceUtils.getString(baseContext, "hu_text_update_connecting"));
                // The task is keyed by url; the listener's url checks and the dismiss-time
                // stopTask(url) rely on that same key.
                DownloadManager.getInstance().startTask(getContext(), url, savePath);
            }
        } else {
            Toast.makeText(getContext(), ErrorCode.NET_NOT_CONNECT.getCodeAndTip(baseContext), Toast.LENGTH_SHORT).show();
        }
    }

    public void openUrl(Context context,String url)
    {
        try {
            // Used only when openInBrowser is set. A malformed url, or one that no installed app
            // can handle, throws inside the try and is only logged.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception ex){
            ErrorUtils.printExceptionInfo(ex);
        }

    }

    @Override
    public int getWindowWidth() {
        // The value -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the window width is
        // requested as wrap-content.
        return -2;
    }

}
