package app.resids;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class PayStrings {
    public static final int aliTitle = R.string.ali_title;
    public static final int alreadyRecording = R.string.already_recording;
    public static final int downloading_progress = R.string.downloading_progress;
    public static final int load_failed = R.string.load_failed;
    public static final int noRecordPermission = R.string.no_record_permission;
    public static final int notRecording = R.string.not_recording;
    public static final int pay_request_failed = R.string.pay_request_failed;
    public static final int recordFailed = R.string.record_failed;
    public static final int recordTooShort = R.string.record_too_short;
    public static final int record_failed = R.string.record_failed;
    public static final int record_in_progress = R.string.record_in_progress;
    public static final int record_not_started = R.string.record_not_started;
    public static final int record_permission_denied = R.string.record_permission_denied;
    public static final int record_too_short = R.string.record_too_short;
    public static final int saveFailed = R.string.save_failed;
    public static final int search_keyword = R.string.search_keyword;
    public static final int shareDialogTitle = R.string.share_dialog_title;
    public static final int updateLinkInvalid = R.string.update_link_invalid;
    public static final int weixinTitle = R.string.weixin_title;
}
