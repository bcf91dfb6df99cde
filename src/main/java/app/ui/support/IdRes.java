package app.ui.support;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R: View ids of the business widgets: alerts, navigation and search bars, share and country screens.
 */
public abstract class IdRes {
    public static final int alertCancel = R.id.alertCancel;
    public static final int alertConfirm = R.id.alertConfirm;
    public static final int alertContent = R.id.alertContent;
    public static final int alertMessage = R.id.alertMessage;
    public static final int backButton = R.id.backButton;
    public static final int backImage = R.id.backImage;
    public static final int bottomImage = R.id.bottomImage;
    public static final int clearView = R.id.clearView;
    public static final int closeButton = R.id.closeButton;
    public static final int countryList = R.id.countryList;
    public static final int dialogClose = R.id.dialogClose;
    public static final int dialogContent = R.id.dialogContent;
    public static final int flipBookButtonText = R.id.flipBookButtonText;
    public static final int flipBookLoadingDialog = R.id.flipBookLoadingDialog;
    public static final int flipBookLottie = R.id.flipBookLottie;
    public static final int inputBackground = R.id.inputBackground;
    public static final int inputEdit = R.id.inputEdit;
    public static final int itemAvatar = R.id.itemAvatar;
    public static final int itemCheck = R.id.itemCheck;
    public static final int itemClickArea = R.id.itemClickArea;
    public static final int itemTitle = R.id.itemTitle;
    public static final int letterBar = R.id.letterBar;
    public static final int linearDialogClose = R.id.linearDialogClose;
    public static final int linearDialogContent = R.id.linearDialogContent;
    public static final int navBarBack = R.id.navBarBack;
    public static final int navBarBackContainer = R.id.navBarBackContainer;
    public static final int navBarCenterText = R.id.navBarCenterText;
    public static final int navBarContainer = R.id.navBarContainer;
    public static final int navBarDivider = R.id.navBarDivider;
    public static final int navBarLeftImage = R.id.navBarLeftImage;
    public static final int navBarLeftText = R.id.navBarLeftText;
    public static final int navBarRightBadge = R.id.navBarRightBadge;
    public static final int navBarRightContainer = R.id.navBarRightContainer;
    public static final int navBarRightImage = R.id.navBarRightImage;
    public static final int navBarRightSecondaryImage = R.id.navBarRightSecondaryImage;
    public static final int navBarRightText = R.id.navBarRightText;
    public static final int noTitleAlert = R.id.noTitleAlert;
    public static final int qrPayIcon = R.id.qrPayIcon;
    public static final int qrPayImage = R.id.qrPayImage;
    public static final int qrPayTitle = R.id.qrPayTitle;
    public static final int rightContainer = R.id.rightContainer;
    public static final int rightImage = R.id.rightImage;
    public static final int rightText = R.id.rightText;
    public static final int searchInput = R.id.searchInput;
    public static final int shareCancel = R.id.shareCancel;
    public static final int shareCopyLink = R.id.shareCopyLink;
    public static final int shareList = R.id.shareList;
    public static final int shareMoments = R.id.shareMoments;
    public static final int shareQq = R.id.shareQq;
    public static final int shareTitle = R.id.shareTitle;
    public static final int shareWechat = R.id.shareWechat;
    public static final int shareWeibo = R.id.shareWeibo;
    public static final int titleContainer = R.id.titleContainer;
    public static final int wavingAnimation = R.id.wavingAnimation;
    public static final int wavingButtonText = R.id.wavingButtonText;
    public static final int wavingProcessDialog = R.id.wavingProcessDialog;
}
