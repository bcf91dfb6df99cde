/*
 * Works as a share panel that closes by removing itself from its parent view. After inflation it
 * looks up its title and six buttons and may hide the four social buttons per channel config;
 * setShareItem then wires the clicks and setTitle sets or hides the title. Each wired button, and
 * any touch reaching the panel itself, dismisses it.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import channel.ChannelShareConfig;

import app.ui.support.IdRes;
import app.share.QqInstallChecker;
import app.share.ShareConfigProvider;

public class ShareDlg extends FrameLayout {
    private TextView titleView;
    private TextView qqButton;
    private TextView wechatButton;
    private TextView momentsButton;
    private TextView weiboButton;
    private TextView copyLinkButton;
    private TextView cancelButton;

    public ShareDlg(Context context) {
        super(context);
    }

    public ShareDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when the panel is not attached, so a second dismiss is a no-op.
     */
    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void setListener(ShareDialogListener listener) {

    }

    /**
     * The view fields stay null until this runs, so setShareItem and setTitle must only be called
     * on an inflated panel.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(IdRes.shareTitle);
        wechatButton = (TextView) findViewById(IdRes.shareWechat);
        momentsButton = (TextView) findViewById(IdRes.shareMoments);
        weiboButton = (TextView) findViewById(IdRes.shareWeibo);
        qqButton = (TextView) findViewById(IdRes.shareQq);
        copyLinkButton = (TextView) findViewById(IdRes.shareCopyLink);
        cancelButton = (TextView) findViewById(IdRes.shareCancel);

        // Buttons hidden here stay hidden: setShareItem only attaches listeners to them and never
        // makes them visible again.
        if (ChannelShareConfig.getInstance().isHideShareChannels()) {
            wechatButton.setVisibility(GONE);
            momentsButton.setVisibility(GONE);
            weiboButton.setVisibility(GONE);
            qqButton.setVisibility(GONE);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch, so a tap on the panel outside its clickable buttons
        // closes it instead of reaching views beneath.
        dismiss();
        return true;
    }

    public void setShareItem(boolean showCopyLink) {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When false, the copy-link button keeps the visibility its layout gives it and gets no
        // listener.
        if (showCopyLink) {
            copyLinkButton.setVisibility(View.VISIBLE);
            copyLinkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        wechatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        momentsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        weiboButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // QQ stays available if QQ is installed or the share config shows it, and is hidden
        // otherwise; a channel-level hide from onFinishInflate still wins, e.g. installed QQ under
        // a hiding channel keeps the button GONE.
        if (QqInstallChecker.isQqInstalled(getContext()) || ShareConfigProvider.getShareConfig().showQQShare()) {
            qqButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            qqButton.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        // TextUtils.isEmpty covers null too, so a null or empty title hides the view, while a
        // non-empty one also re-shows it after an earlier hide.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    public interface ShareDialogListener {
    }
}
