/*
 * Shows a list of picture-quality choices for one of three remote modes, chosen by the "TYPE"
 * intent extra, marks the saved choice and saves a tapped choice to the server. onCreate reads the
 * type, then sets the toolbar title, builds the list and wires the tap handler. The list data is
 * built only once the user info fetch calls back, from the saved level for the matching mode. A
 * tap goes by type to one of three save methods. Each sends non-VIP users who pick a higher level
 * to a pay dialog; otherwise it calls the account API and, on success, stores the new level and
 * re-marks the rows.
 */
package com.prinono.cloud.view.preview

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger2
import app.upload.AccountApi
import app.user.UserVipHelper
import app.util.ToastUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.ActQualityAdjustmentBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.entity.UserInfo
import com.prinono.cloud.core.account.AccountManager
import com.prinono.cloud.core.aircontrol.mobilehub.view.PayVipDialog
import com.prinono.cloud.view.preview.bean.ChooseQualityBean
import com.lxj.xpopup.core.BasePopupView

class QualityAdjustmentActivity : LDActivity<ActQualityAdjustmentBinding>() {

    // 0 模拟器 1 电脑桌面 2 端游
    private var type: Int = 0
    /**
     * Created in initList and used with !! in initListener, so initList must run first.
     */
    private var qualityAdjustmentAdapter: QualityAdjustmentAdapter? = null
    /**
     * Built by initListData for the current type; it stays null for any type other than 0, 1 or 2.
     */
    private var qualityList: List<ChooseQualityBean>? = null
    /**
     * Kept so showPayDialog can skip opening a second dialog while one is still showing.
     */
    var payDialog: BasePopupView? = null
    override fun onCreateViewBinding(inflater: LayoutInflater): ActQualityAdjustmentBinding {
        return ActQualityAdjustmentBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, so the first mode is the default; type must be set before the
        // init calls below, since each of them branches on it.
        type = intent.getIntExtra("TYPE", 0)
        initTitle()
        // initList runs before initListener because the listener dereferences the adapter that
        // initList creates.
        initList()
        initListener()
    }

    private fun initList() {
        qualityAdjustmentAdapter = QualityAdjustmentAdapter(R.layout.item_quality_adjustment)
        qualityAdjustmentAdapter!!.setMode(type)
        binding.recyListContainer.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyListContainer.addItemDecoration(QualityDividerItemDecoration())
        binding.recyListContainer.adapter = qualityAdjustmentAdapter
        // The callback's userInfo argument is not read; initListData reads
        // UserVipHelper.getCurrentUserInfo() instead, so the adapter gets its data only once this
        // callback runs.
        AccountManager.getInstance().fetchUserInfo { userInfo: UserInfo? ->
            initListData()
            qualityAdjustmentAdapter!!.setNewData(qualityList)
        }
    }

    private fun initListData() {
        // Each branch passes that mode's saved level, e.g. type 1 passes saveflowdesk, type 2
        // passes saveflowdgame.
        qualityList = when (type) {
            0 -> {
                ChooseQualityBean.getMnqQualityList(UserVipHelper.getCurrentUserInfo().saveflowlevel)
            }

            1 -> {
                ChooseQualityBean.getDeskQualityList(UserVipHelper.getCurrentUserInfo().saveflowdesk)
            }

            2 -> {
                ChooseQualityBean.getDeskGameQualityList(UserVipHelper.getCurrentUserInfo().saveflowdgame)
            }

            else -> {
                null
            }
        }
    }

    private fun initListener() {
        // A type outside 0..2 matches no branch, so the tap does nothing; a null item skips the
        // save through ?.apply.
        qualityAdjustmentAdapter!!.setOnItemClickListener { baseQuickAdapter, view, position ->
            val adapter = baseQuickAdapter as QualityAdjustmentAdapter
            adapter.getItem(position)?.apply {
                when (type) {
                    0 -> {
                        saveMnqFlows(this)
                    }

                    1 -> {
                        saveDeskFlows(this)
                    }

                    2 -> {
                        saveGameFlows(this)
                    }
                }
            }
        }
    }

    private fun initTitle() {
        // Any other type leaves the title unset.
        when (type) {
            0 -> {
                binding.toolbar.setTitle("远程雷电模拟器")
            }

            1 -> {
                binding.toolbar.setTitle("远程电脑桌面")
            }

            2 -> {
                binding.toolbar.setTitle("远程端游")
            }
        }
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        binding.toolbar.setPadding(0, device.DisplayUtils.getStatusBarHeight(), 0, 0)
        binding.toolbar.backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Inner class so it can read the activity's resources for screen density.
     */
    inner class QualityDividerItemDecoration : RecyclerView.ItemDecoration() {

        // 1. 定义左边距（单位：dp）
        private val horizontalPaddingDp = 14
        // 2. 将 dp 转换为实际的像素（px）值
        private val horizontalPaddingPx =
            (horizontalPaddingDp * resources.displayMetrics.density).toInt()

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE9EAEB.toInt()
            // At density 3 the stroke is 0.9 px wide.
            strokeWidth = resources.displayMetrics.density * 0.3F
        }

        /**
         * onDrawOver runs after the rows are drawn, so the lines sit on top of row content.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Counts attached child views, not adapter items, so the last visible row gets no line
            // even when more rows lie below it; with no children the range 0 until -1 is empty.
            val itemCount = parent.childCount - 1 // 最后一个 item 下面不需要绘制分割线

            for (i in 0 until itemCount) {
                val child = parent.getChildAt(i)

                // 3. 计算 Y 轴位置
                val lp = child.layoutParams as RecyclerView.LayoutParams

                // item 底部加上底部 Margin 和 Translation 后的 Y 坐标
                val topY = child.bottom + lp.bottomMargin + child.translationY

                // 分割线的 Y 坐标
                val lineY = topY

                // 4. 计算分割线的左右绘制范围
                val left = horizontalPaddingPx
                // The line starts at the fixed inset regardless of the parent's left padding and
                // ends at its right content edge; e.g. width 1080, paddingEnd 0 and density 3 give
                // 42 to 1080.
                val right = parent.width - parent.paddingEnd

                // 5. 绘制分割线
                // 绘制的线条始终在 lineY 这个固定的像素点上
                c.drawLine(left.toFloat(), lineY, right.toFloat(), lineY, paint)
            }
        }
    }

    /**
     * 保存画质渲染
     */
    private fun saveMnqFlows(bean: ChooseQualityBean) {
        Logger2.log("saveFlowsStart =  " + bean.id)

        // Non-VIP users may save only id 1 here; any other id opens the pay dialog and returns
        // before the API call, leaving the rows unchanged.
        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            // 非VIP用户
            if (bean.id == 1) {

            } else {
                // 弹出VIP续费框
                showPayDialog()
                return
            }
        }
        // 调用保存接口
        AccountApi.getInstance(this).saveFlowLevel(
            UserVipHelper.getUserId(),
            UserVipHelper.getCurrentUserInfo().token,
            bean.id.toString()
        ) { response, exception ->
            if (response != null && response.isSuccess()) {
                // The level returned by the server, not bean.id, is stored and used to re-mark the
                // rows; e.g. a returned 3 checks the row with id 3 and unchecks all the others.
                Logger2.log("saveFlowsResult =  " + response.data.saveflowlevel);
                AccountManager.getInstance().getUserInfo().saveflowlevel =
                    response.data.saveflowlevel
                ToastUtils.showLongText("设置成功")
                if (qualityAdjustmentAdapter != null) {
                    val data = qualityAdjustmentAdapter!!.data
                    data.forEach {
                        it.isCheck = it.id == response.data.saveflowlevel
                    }
                    qualityAdjustmentAdapter!!.notifyDataSetChanged()
                }
            } else if (response != null) {
                // When the response is null, no toast is shown, and the exception argument is not
                // read.
                ToastUtils.showLongText(response.message)
            }
        }
    }

    /**
     * 电脑桌面画质渲染
     */
    private fun saveDeskFlows(bean: ChooseQualityBean) {
        // Unlike the other two saves, this request also sends UserVipHelper.getSourceId() as a
        // string.
        Logger2.log("saveDeskFlowsStart ${bean.id}")

        // For the desk mode, non-VIP users may save ids 1 and 2; other ids go to the pay dialog.
        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            // 非VIP用户
            if (bean.id == 1 || bean.id == 2) {

            } else {
                // 弹出VIP续费框
                showPayDialog()
                return
            }
        }
        // 调用保存接口
        AccountApi.getInstance(this).saveFlowDesk(
            UserVipHelper.getUserId(),
            UserVipHelper.getCurrentUserInfo().token,
            UserVipHelper.getSourceId().toString(),
            bean.id.toString()
        ) { response, exception ->
            if (response != null && response.isSuccess()) {
                Logger2.log("saveDeskFlowsResult =  " + response.data.saveflowdesk);
                AccountManager.getInstance().getUserInfo().saveflowdesk =
                    response.data.saveflowdesk
                ToastUtils.showLongText("设置成功")
                if (qualityAdjustmentAdapter != null) {
                    val data = qualityAdjustmentAdapter!!.data
                    data.forEach {
                        it.isCheck = it.id == response.data.saveflowdesk
                    }
                    qualityAdjustmentAdapter!!.notifyDataSetChanged()
                }
            } else if (response != null) {
                ToastUtils.showLongText(response.message)
            }
        }
    }

    /**
     * 远程端游画质
     */
    private fun saveGameFlows(bean: ChooseQualityBean) {
        Logger2.log("saveGameFlowsStart ${bean.id}")

        // Same rule as the desk mode: non-VIP users may save only ids 1 and 2.
        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            // 非VIP用户
            if (bean.id == 1 || bean.id == 2) {

            } else {
                // 弹出VIP续费框
                showPayDialog()
                return
            }
        }
        // 调用保存接口
        AccountApi.getInstance(this).saveFlowGame(
            UserVipHelper.getUserId(),
            UserVipHelper.getCurrentUserInfo().token,
            bean.id.toString()
        ) { response, exception ->
            if (response != null && response.isSuccess()) {
                Logger2.log("saveGameFlowsResult =  " + response.data.saveflowgame);
                // The server field saveflowgame is written to saveflowdgame, the field
                // initListData reads for type 2.
                AccountManager.getInstance().getUserInfo().saveflowdgame =
                    response.data.saveflowgame
                ToastUtils.showLongText("设置成功")
                if (qualityAdjustmentAdapter != null) {
                    val data = qualityAdjustmentAdapter!!.data
                    data.forEach {
                        it.isCheck = it.id == response.data.saveflowgame
                    }
                    qualityAdjustmentAdapter!!.notifyDataSetChanged()
                }
            } else if (response != null) {
                ToastUtils.showLongText(response.message)
            }
        }
    }

    private fun showPayDialog() {
        // A new dialog is made only when none exists or isShow() is not true. Otherwise the tap is
        // ignored.
        if (payDialog != null && payDialog!!.isShow() == true) {
            return
        }
        // The new popup is stored so the check above sees it on the next tap.
        payDialog = PayVipDialog.show(this, 2)
        payDialog?.show()
    }
}
