/*
 * Hosts the home screen, where a left menu of five items switches the content fragment. The header
 * shows the account's avatar and name, lets the user rename or pick a new avatar, and drives the
 * app-update check. Menu position, HomeTab ordinal and the phone-only indicator list are matched
 * by index, so their orders must stay aligned. initViews must run before loadData, which wires
 * listeners, shows the first tab and creates the update controller that setAppUpdateChecking
 * depends on. A logged-out OfflineEvent restarts the app at the splash screen.
 */
package com.alvevel.yueduying.home

import app.account.AccountImpl
import app.account.LoginState
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.util3.OfflineEvent
import com.alvevel.base.base.BaseLandActivity
import com.alvevel.base.widget.AppUpdateTipsView
import com.alvevel.yueduying.home.fragment.PhonicsLearnFragment
import com.alvevel.yueduying.home.fragment.PhonicsReadFragment
import com.alvevel.yueduying.home.fragment.PhonicsVideoFragment
import com.alvevel.yueduying.home.fragment.WordPracticeFragment
import com.alvevel.yueduying.home.view.HomeChangeNameView
import com.alvevel.yueduying.home.viewmodel.AvatarUploadViewModel
import com.alvevel.yueduying.mrd.MrdActivity
import com.alvevel.yueduying.splash.SplashActivity
import com.saas.phonics.leap.R
import ui.ext.setOnSafeClickListener
import imageloader.GlideImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtil
import app.update.ui.AppUpdateController
import v4.ActivityUtil

class PhonicsLeapMainActivity : BaseLandActivity() {

    /**
     * Phone layouts only; it stays empty on pads, where the per-tab indicator images are not
     * looked up.
     */
    private var tabIndicators: List<ImageView?> = emptyList()
    private var learnCenterSelected: ImageView? = null
    private var practiceSelected: ImageView? = null
    private var readingSelected: ImageView? = null
    private var videoSelected: ImageView? = null

    private lateinit var leftMenuItems: List<View>
    private var currentTab: HomeTab? = null

    private lateinit var userAvatar: ImageView
    private lateinit var userNameView: TextView

    private lateinit var appUpdateCrt: AppUpdateController
    private lateinit var appUpdateTipsView: AppUpdateTipsView

    private lateinit var changeNameView: HomeChangeNameView

    // ViewModel
    private val viewModel: AvatarUploadViewModel by viewModels()

    /**
     * Declaration order is the menu index: onMenuItemClicked and updateTabSelection map
     * leftMenuItems positions to entries by ordinal, so reordering entries or menu views changes
     * which tab a click opens.
     */
    private enum class HomeTab {
        LEARN,
        WORD_PRACTICE,
        READ,
        VIDEO,
        MRD;

        fun createFragment(): Fragment {
            return when (this) {
                LEARN -> PhonicsLearnFragment.newInstance()
                WORD_PRACTICE -> WordPracticeFragment.companion.create()
                READ -> PhonicsReadFragment.companion.newInstance()
                VIDEO -> PhonicsVideoFragment.factory.create()
                // MRD is intercepted in onMenuItemClicked and opens MrdActivity instead, so the
                // menu never reaches selectTab with it.
                MRD -> PhonicsLearnFragment.newInstance()
            }
        }
    }

    override fun getLayoutId(): Int {
        return if (isPad()) {
            R.layout.activity_phonics_leap_main_pad
        } else {
            R.layout.activity_phonics_leap_main
        }
    }

    override fun initViews() {
        super.initViews()
        appUpdateTipsView = this.findViewById(R.id.appUpdateRoot)
        leftMenuItems = listOf(
            findViewById(R.id.v_learn_center_bg),
            findViewById(R.id.v_word_practice_bg),
            findViewById(R.id.v_reading_bg),
            findViewById(R.id.v_video_bg),
            findViewById(R.id.v_mrd_bg)
        )
        if (!isPad()) {
            learnCenterSelected = findViewById(R.id.iv_learn_center_selected)
            practiceSelected = findViewById(R.id.iv_practice_selected)
            readingSelected = findViewById(R.id.iv_reading_selected)
            videoSelected = findViewById(R.id.iv_video_selected)
            // The fifth slot is null because the MRD item has no indicator; the list stays five
            // long so its indices match leftMenuItems.
            tabIndicators = listOf(
                learnCenterSelected,
                practiceSelected,
                readingSelected,
                videoSelected,
                null
            )
        }
        userAvatar = findViewById(R.id.iv_user_avatar)
        userNameView = findViewById(R.id.tv_user_name)
        changeNameView = findViewById(R.id.changeNameRoot)
    }

    override fun loadData() {
        super.loadData()
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // between those two calls.
        EventBus.getDefault().register(this)

        val avatarUrl = AccountImpl.getInstance().getAvatar()
        GlideImageLoader.loadCircleImage(this, avatarUrl, userAvatar)
        userNameView.text = AccountImpl.getInstance().getUserName()

        setupLeftMenu()

        // The controller's callback forwards whether a forced-update popup is showing to the view
        // model, and setAppUpdateChecking needs this lateinit field to be set first.
        appUpdateCrt = AppUpdateController(appUpdateTipsView) { forceUpdatePopup ->
            viewModel.setUploadingFlag(forceUpdatePopup)
        }
        setAppUpdateChecking(false)

        userNameView.setOnSafeClickListener {
            changeNameView.show {
                confirmNameChange()
            }
        }
        userAvatar.setOnSafeClickListener {
            viewModel.pickAvatar(this, userAvatar)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Throws UninitializedPropertyAccessException if called before loadData has created
     * appUpdateCrt.
     */
    fun setAppUpdateChecking(uploadingAvatar: Boolean) {
        appUpdateCrt.checkUpdate(uploadingAvatar)
    }

    /**
     * 更新用户昵称
     */
    private fun updateNickname(nickname: String) {
        // An empty nickname stops here with a prompt, before the loading indicator is shown.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入宝宝的昵称")
            return
        }
        ActivityUtil.showLoading(this)
        // The loading indicator is hidden on both outcomes; on failure the rename view stays open
        // with the server message shown.
        AccountImpl.getInstance().service.modifyNickName(nickname) { success, msg ->
            if (success) {
                userNameView.text = AccountImpl.getInstance().getUserName()
                ToastUtil.show("设置成功")
                changeNameView.hide()
            } else {
                ToastUtil.show(msg)
            }
            ActivityUtil.hideLoading(this)
        }
    }

    private fun setupLeftMenu() {
        // 注册跳转监听
        leftMenuItems.forEachIndexed { index, view ->
            view.setOnClickListener {
                onMenuItemClicked(index)
            }
        }
        // Shows the learn tab as the initial content once the click listeners are attached.
        selectTab(HomeTab.LEARN)
    }
    private fun onMenuItemClicked(index: Int) {
        // Out-of-range indices are ignored; with five menu items and five entries, index 4 maps to
        // MRD.
        val tab = HomeTab.entries.getOrNull(index) ?: return
        if (tab == HomeTab.MRD) {
            startActivity(Intent(this, MrdActivity::class.java))
            return
        }
        selectTab(tab)
    }
    private fun confirmNameChange() {
        val nickname = changeNameView.getEtName()
        updateNickname(nickname)
    }

    private fun selectTab(tab: HomeTab) {
        updateTabSelection(tab)
        // The highlight is refreshed first, even on a repeat click. The fragment is only kept when
        // the same tab is selected and the container already holds one, so an empty container is
        // refilled.
        if (currentTab == tab && supportFragmentManager.findFragmentById(R.id.fl_fragment_container) != null) {
            return
        }
        currentTab = tab
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment_container, tab.createFragment())
            .commit()
    }

    private fun updateTabSelection(activeTab: HomeTab) {
        leftMenuItems.forEachIndexed { index, view ->
            val isActive = index == activeTab.ordinal
            view.setBackgroundResource(
                if (isActive) {
                    if (isPad()) R.drawable.phonics_home_btn_selected_pad
                    else R.drawable.phonics_home_btn_selected
                } else {
                    android.R.color.transparent
                }
            )
            if (!isPad()) {
                tabIndicators.getOrNull(index)?.visibility =
                    if (isActive) View.VISIBLE else View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OfflineEvent) {
        val state = event.type
        // Only the logged-out state is handled; other OfflineEvent types are ignored.
        if (state == LoginState.kLoggedOut) {
            // 跳转到闪屏页
            val intent = Intent(activity, SplashActivity::class.java)
            // 清除之前的所有 Activity，新建一个任务
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            // 关闭当前 Activity
            finish()
        }
    }
}
