/*
 * Holds one ad response as a mutable bean. Each setter stores its argument as given and each
 * getter returns it, with no checks, conversion or locking. Many String fields start as an empty
 * string and a few values have fixed starting values, while the rest start as null or zero. What a
 * getter returns before any setter has run therefore depends on the field. Maps, lists and Bitmaps
 * are kept by reference, and toString writes every field into one line for logs.
 */
package app.util;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public class AdResponseData {
    /**
     * Primitive int that reads 0 until setAdapterId runs; toString prints it under the label
     * mAdapterID.
     */
    private int adapterId;//广告位ID
    /**
     * Sizes start at 0 and are never range checked, so zero or negative values reach getWidth and
     * getHeight unchanged.
     */
    private int width;
    private int height;
    private int closeBtnWidth;
    private int closeBtnHeight;
    /**
     * url and the other String fields with an empty-string initializer read as empty rather than
     * null until a setter runs. Passing null to their setter does store null.
     */
    private String url = "";
    private String logoUrl = "";//logo的URL
    /**
     * Starts as the string "1", which getAdType returns until setAdType replaces it.
     */
    private String adType = "1";//广告资源类型
    /**
     * The three maps start null and are kept by reference. A caller that edits a map after
     * setUrlAction or setTracking changes what the matching getter returns.
     */
    private Map<String, Object> urlAction;
    private Map<String, Object> tracking;
    private Map<String, Object> dlTracking;

    private String title = "";
    private String subhead = "";
    private String text = "";
    private String actionType = "";
    private String bgColor = "#FFFFFF";//背景颜色
    /**
     * Starts at 5000 and is returned as stored; setCountDown accepts zero or negative values
     * without adjustment.
     */
    private int countDown = 5000;//倒计时
    /**
     * Held as text starting at "0"; nothing here parses or compares it as a number.
     */
    private String cfgVer = "0";
    private String iconUrl = "";
    private String htmlUrl = "";

    /**
     * Unlike the empty-string fields above, id, pkg, img, subImg and icon have no initializer and
     * read as null until set.
     */
    private String id;
    private int gameId;
    private String pkg;
    private String img;
    private String subImg;
    private String icon;
    private String atu;
    private String dl;
    private int att;
    private int ratio;
    /**
     * Bitmaps are stored by reference only; this class never copies or recycles them.
     */
    private Bitmap imgView;
    private Bitmap subImgView;
    private Bitmap iconView;

    /**
     * These flags are Boolean wrappers with non-null starting values. Setters such as setDebug and
     * setShowCloseButton take a Boolean, so a caller can store null, which toString then prints as
     * null.
     */
    private Boolean hiddenCountDown = false;//是否隐藏倒计时
    private Boolean clickClose = false;
    private Boolean showWebView = true; //展示webview 默认为true
    private Boolean showCloseButton = false;//设置该广告是否展示关闭按钮,默认值为false
    private Boolean debug = false;
    private int closeType = 0;//关闭类型

    /**
     * A primitive, unlike the flags above, so it defaults to true and can never hold null.
     */
    private boolean clickRequestNext = true;

    /**
     * Both deep-link fields start null. setAdDeepLinkList keeps the caller's list itself and
     * getAdDeepLinkList returns that same instance, so edits through either side are shared.
     */
    private String adDeepLink = null;
    private List<String> adDeepLinkList;

    private boolean showDownloadConfirm = false; //是否显示下载提示
    /**
     * Plain int starting at 0; getClickPositionType returns whatever int was last set.
     */
    private int clickPositionType = 0; // 点击响应类型
    private String downloadPackageName = "";

    private boolean apiResponse = false; //是否是api返回的结果

    //视频广告相关
    private String positionType;
    private String atuFileName;

    /**
     * After the false initializer, setVideoAd is the only assignment, and it takes a primitive
     * boolean. This wrapper therefore always holds TRUE or FALSE and never null.
     */
    private Boolean videoAd = false; //是否是视频广告
    private List<Map<String, Object>> videoList; //视频广告列表
    /**
     * videoDelivery, videoHs and the other video Strings start null, not empty, unlike the text
     * fields at the top.
     */
    private String videoDelivery;
    private int videoKeep;
    private int videoFormat;//视频格式
    private int videoDuration; //视频时长
    private String videoHs;
    /**
     * A Long wrapper with no initializer, so it stays null until setVideoValidTime runs; setting
     * null later returns it to that state. Unboxing it while null throws NullPointerException.
     */
    private Long videoValidTime;

    private String videoUrl;//视频url
    private String videoPgt;
    private String videoPgty;
    /**
     * The video maps start null and are stored by reference, like the maps above.
     */
    private Map<String, Object> videoPgtd;
    private Map<String, Object> videoEvt;

    private String playResUrl;

    //点击后是否重定向商店
    private int clickBtnRedirectStore;
    //点击延时
    private int clickBtnDelay = 0;

    private boolean promotionInstalledApp = true; //是否推广已经安装的应用，默认推广
    private boolean embeddedDownload = false;

    /**
     * As with the other setters for empty-string fields, a null argument replaces the empty
     * default, so getDownloadPackageName can return null afterwards.
     */
    public void setDownloadPackageName(String downloadPackageName) {
        this.downloadPackageName = downloadPackageName;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public void setCloseBtnHeight(int closeBtnHeight) {
        this.closeBtnHeight = closeBtnHeight;
    }

    public void setApiResponse(boolean apiResponse) {
        this.apiResponse = apiResponse;
    }

    public void setVideoPgty(String videoPgty) {
        this.videoPgty = videoPgty;
    }

    public void setVideoPgtd(Map<String, Object> videoPgtd) {
        this.videoPgtd = videoPgtd;
    }

    public void setVideoHs(String videoHs) {
        this.videoHs = videoHs;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Returns 0 until setClickBtnDelay runs; negative delays are not rejected.
     */
    public int getClickBtnDelay() {
        return clickBtnDelay;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setClickPositionType(int clickPositionType) {
        this.clickPositionType = clickPositionType;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdapterId(int adapterId) {
        this.adapterId = adapterId;
    }

    public Map<String, Object> getVideoEvt() {
        return videoEvt;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public void setVideoAd(boolean videoAd) {
        this.videoAd = videoAd;
    }

    public void setVideoEvt(Map<String, Object> videoEvt) {
        this.videoEvt = videoEvt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClickBtnRedirectStore() {
        return clickBtnRedirectStore;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns "0" unless setCfgVer has stored another value.
     */
    public String getCfgVer() {
        return cfgVer;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setClickBtnDelay(int clickBtnDelay) {
        this.clickBtnDelay = clickBtnDelay;
    }


    public String getActionType() {
        return actionType;
    }

    public void setPromotionInstalledApp(boolean promotionInstalledApp) {
        this.promotionInstalledApp = promotionInstalledApp;
    }

    public String getSubImg() {
        return subImg;
    }

    public void setShowCloseButton(Boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * False until setApiResponse(true); nothing in this class sets it by itself.
     */
    public boolean isApiResponse() {
        return apiResponse;
    }

    public void setImgView(Bitmap imgView) {
        this.imgView = imgView;
    }

    public void setClickClose(Boolean clickClose) {
        this.clickClose = clickClose;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Returns true until setPromotionInstalledApp(false) is called, per the field's initializer.
     */
    public boolean isPromotionInstalledApp() {
        return promotionInstalledApp;
    }

    public void setEmbeddedDownload(boolean embeddedDownload) {
        this.embeddedDownload = embeddedDownload;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getPlayResUrl() {
        return playResUrl;
    }

    public void setTracking(Map<String, Object> tracking) {
        this.tracking = tracking;
    }

    public String getImg() {
        return img;
    }

    public void setUrlAction(Map<String, Object> urlAction) {
        this.urlAction = urlAction;
    }

    public void setIconView(Bitmap iconView) {
        this.iconView = iconView;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setClickBtnRedirectStore(int clickBtnRedirectStore) {
        this.clickBtnRedirectStore = clickBtnRedirectStore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getVideoKeep() {
        return videoKeep;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * False until setEmbeddedDownload(true) has been called.
     */
    public boolean isEmbeddedDownload() {
        return embeddedDownload;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public Map<String, Object> getVideoPgtd() {
        return videoPgtd;
    }

    public String getVideoPgty() {
        return videoPgty;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns the stored map itself, or null if setUrlAction never ran.
     */
    public Map<String, Object> getUrlAction() {
        return urlAction;
    }

    public String getText() {
        return text;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getPositionType() {
        return positionType;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getId() {
        return id;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setPlayResUrl(String playResUrl) {
        this.playResUrl = playResUrl;
    }

    public void setVideoKeep(int videoKeep) {
        this.videoKeep = videoKeep;
    }


    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }


    public void setVideoValidTime(Long videoValidTime) {
        this.videoValidTime = videoValidTime;
    }


    public void setAdDeepLink(String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    public String getVideoUrl() {
        return videoUrl;
    }


    public void setImg(String img) {
        this.img = img;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored Bitmap, or null before setImgView.
     */
    public Bitmap getImgView() {
        return imgView;
    }

    public void setShowDownloadConfirm(boolean showDownloadConfirm) {
        this.showDownloadConfirm = showDownloadConfirm;
    }

    public String getIcon() {
        return icon;
    }

    public void setHiddenCountDown(Boolean hiddenCountDown) {
        this.hiddenCountDown = hiddenCountDown;
    }

    public void setSubImgView(Bitmap subImgView) {
        this.subImgView = subImgView;
    }

    public List<String> getAdDeepLinkList() {
        return adDeepLinkList;
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public void setCloseBtnWidth(int closeBtnWidth) {
        this.closeBtnWidth = closeBtnWidth;
    }


    public void setAdDeepLinkList(List<String> adDeepLinkList) {
        this.adDeepLinkList = adDeepLinkList;
    }

    public void setVideoDelivery(String videoDelivery) {
        this.videoDelivery = videoDelivery;
    }

    /**
     * Concatenates every field into one line. Some labels differ from the field names, such as
     * mAdapterID, DLtracking, mVideoCad for videoList and mVideoVurl for videoUrl, so log searches
     * must use these labels. String values appear inside single quotes, so a null String shows as
     * 'null' and looks the same as the text null. Maps, lists and Bitmaps print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ResponseData{" +
                "mAdapterID=" + adapterId +
                ", width=" + width +
                ", height=" + height +
                ", closeBtnWdith=" + closeBtnWidth +
                ", closeBtnHeight=" + closeBtnHeight +
                ", url='" + url + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", adType='" + adType + '\'' +
                ", urlAction=" + urlAction +
                ", tracking=" + tracking +
                ", DLtracking=" + dlTracking +
                ", Title='" + title + '\'' +
                ", Subhead='" + subhead + '\'' +
                ", Text='" + text + '\'' +
                ", actionType='" + actionType + '\'' +
                ", bgcolor='" + bgColor + '\'' +
                ", countDown=" + countDown +
                ", cfgVer='" + cfgVer + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", hiddenCountDown=" + hiddenCountDown +
                ", isClickClose=" + clickClose +
                ", isShowWebView=" + showWebView +
                ", isShowCloseButton=" + showCloseButton +
                ", isDeBug=" + debug +
                ", closeType=" + closeType +
                ", clickRquestNext=" + clickRequestNext +
                ", adDeepLink='" + adDeepLink + '\'' +
                ", adDeepLinkList=" + adDeepLinkList +
                ", showDownloadConfirm=" + showDownloadConfirm +
                ", clickPositionType=" + clickPositionType +
                ", downloadPackageName='" + downloadPackageName + '\'' +
                ", mApiResponse=" + apiResponse +
                ", id='" + id + '\'' +
                ", gameId=" + gameId +
                ", pkg='" + pkg + '\'' +
                ", img='" + img + '\'' +
                ", subImg='" + subImg + '\'' +
                ", icon='" + icon + '\'' +
                ", atu='" + atu + '\'' +
                ", dl='" + dl + '\'' +
                ", att=" + att +
                ", ratio=" + ratio +
                ", imgView=" + imgView +
                ", subImgView=" + subImgView +
                ", iconView=" + iconView +
                ", mPositionType='" + positionType + '\'' +
                ", mAtuFileName='" + atuFileName + '\'' +
                ", mIsVideoAd=" + videoAd +
                ", mVideoCad=" + videoList +
                ", mVideoDelivery='" + videoDelivery + '\'' +
                ", mVideoKeep=" + videoKeep +
                ", mVideoFormat=" + videoFormat +
                ", mVideoVdura=" + videoDuration +
                ", mVideoHs='" + videoHs + '\'' +
                ", mVideoVaildTime=" + videoValidTime +
                ", mVideoVurl='" + videoUrl + '\'' +
                ", mVideoPgt='" + videoPgt + '\'' +
                ", mVideoPgty='" + videoPgty + '\'' +
                ", mVideoPgtd=" + videoPgtd +
                ", mVideoEvt=" + videoEvt +
                ", playResUrl='" + playResUrl + '\'' +
                ", clickBtnRedirectStore=" + clickBtnRedirectStore +
                ", clickBtnDelay=" + clickBtnDelay +
                ", promotionInstalledApp=" + promotionInstalledApp +
                ", embeddedDownload=" + embeddedDownload +
                '}';
    }

    public String getAdType() {
        return adType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPkg() {
        return pkg;
    }

    public Map<String, Object> getTracking() {
        return tracking;
    }

    /**
     * Stores the caller's list itself, so later edits to it show up in getVideoList and in
     * toString.
     */
    public void setVideoList(List<Map<String, Object>> videoList) {

        this.videoList = videoList;
    }

    public void setIconUrl(String iconUrl) {

        this.iconUrl = iconUrl;
    }

    public String getAdDeepLink() {
        return adDeepLink;
    }

    /**
     * Declared as Boolean, yet never returns null, for the reason given at the field.
     */
    public Boolean isVideoAd() {
        return videoAd;
    }

    public int getClickPositionType() {
        return clickPositionType;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getUrl() {
        return url;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public void setShowWebView(Boolean showWebView) {
        this.showWebView = showWebView;
    }

    public void setClickRequestNext(boolean clickRequestNext) {
        this.clickRequestNext = clickRequestNext;
    }

    public List<Map<String, Object>> getVideoList() {
        return videoList;
    }
}
