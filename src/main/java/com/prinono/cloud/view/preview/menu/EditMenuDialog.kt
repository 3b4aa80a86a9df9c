/*
 * Full-screen popup where the user turns shortcut menu items on or off in a catalogue grid and
 * drags the chosen ones into order in a second grid. Creation binds the layout, picks the column
 * count, marks catalogue items whose ids appear in the incoming list, builds both grids, registers
 * event observers and finally sizes the cells once the grid has a width. The shared sortDataList
 * holds the chosen items in order: toggles, drags and events change it, and each toggle or drag
 * end hands a copy to the callback. The observers registered in initEvent are removed in dismiss.
 */
package com.prinono.cloud.view.preview.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogEditShortcutBinding
import com.prinono.cloud.view.preview.GridItemSpacingDecoration
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.ruffian.library.widget.RConstraintLayout
import app.util.TabletUtil
import app.util.DensityUtil
import device.ResourceUtils
import liveevents.MenuItemEvents
import app.config2.EditMenuCallback
import app.config2.EditMenuItemFactory

/**
 * Items in inList are matched to catalogue items by editMenuId, and their order sets the starting
 * order of the sort grid.
 */
class EditMenuDialog(
    context: Context,
    val isGameMode: Boolean,
    val inList: List<EditMenuItem>? = null,
    val isPort: Boolean,
    val isSquareDevice: Boolean,
    private val editMenuChangeListener: EditMenuCallback?
) : FullScreenPopupView(context) {

    private lateinit var binding: DialogEditShortcutBinding
    private lateinit var menuSortListRvAdapter: MenuSortListRvAdapter
    private lateinit var menuEditListRvAdapter: MenuEditListRvAdapter
    /**
     * Columns used by both grids and by the cell-size formula: 8 on square devices or in
     * landscape, 4 in portrait.
     */
    private var spanCount = 0
    private var footView: View? = null
    /**
     * Last cell size applied, in pixels; 0 until the first measured pass, so the first usable
     * width always applies a size.
     */
    private var itemSizePx = 0

    override fun onCreate() {
        super.onCreate()

        binding = DialogEditShortcutBinding.bind(contentView)
        // The data must be loaded before either grid is built, and sizing runs last because it
        // uses both adapters.
        spanCount = if (isSquareDevice) 8 else if (isPort) 4 else 8
        applyRecyclerMargins()
        initEditData()
        initEditList()
        iniSortList()
        binding.ivBack.setOnClickListener { v: View ->
            dismiss()
        }
        binding.tvTitleEdit.setOnClickListener { v: View ->
            dismiss()
        }
        initEvent()
        applyDynamicItemSize()
    }

    /**
     * The same copy list object is cleared and refilled on every call, so the listener gets an
     * unchanged reference whose contents follow sortDataList.
     */
    private fun changeCallBack() {
        copySortDataList.clear()
        for (item in sortDataList) {
            copySortDataList.add(item)
        }

        editMenuChangeListener?.showItems(true, copySortDataList)
    }


    private fun applyDynamicItemSize() {
        // Posting defers the work until after layout, when the grid's width is known.
        binding.recyEdit.post {
            // Size each cell so that spanCount cells and their gaps fill the list width
            val space = DensityUtil.dpToPx(DEFAULT_MARGIN_DP).toInt()
            val recyclerWidth = binding.recyEdit.width
            if (recyclerWidth <= 0 || spanCount <= 0) {
                return@post
            }
            // Example: width 1000 px, 4 columns, 30 px gap gives (1000 - 3*30) / 4 = 227 px per
            // cell.
            val newSizePx = (recyclerWidth - (spanCount - 1) * space) / spanCount
            // An unchanged size skips re-setting heights on both adapters and the footer.
            if (newSizePx <= 0 || newSizePx == itemSizePx) {
                return@post
            }
            itemSizePx = newSizePx
            menuEditListRvAdapter.setItemHeight(itemSizePx)
            menuSortListRvAdapter.setItemHeight(itemSizePx)
            applyFootItemSize(itemSizePx)

            // Sets the sort grid's minimum constrained height to one cell height.
            val params = binding.recySort.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMinHeight = itemSizePx
            binding.recySort.layoutParams = params
        }
    }

    private fun applyFootItemSize(sizePx: Int) {
        // The footer is inflated without a parent, so its layout params may be null; new params
        // are then created.
        val foot = footView ?: return
        val lp = foot.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizePx)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = sizePx
        foot.layoutParams = lp
    }

    private fun applyRecyclerMargins() {
        val margin = resolveHorizontalMarginPx()
        val params = binding.recyEdit.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = margin
        params.marginEnd = margin
        binding.recyEdit.layoutParams = params
    }

    private fun resolveHorizontalMarginPx(): Int {
        return when {
            // Square devices and tablets take priority over orientation.
            isSquareDevice || TabletUtil.isPad(getContext()) -> DensityUtil.dpToPx(22f).toInt()
            isPort -> DensityUtil.dpToPx(16f).toInt()
            else -> DensityUtil.dpToPx(49f).toInt()
        }
    }

    private fun iniSortList() {
        val layoutManager = GridLayoutManager(getContext(), spanCount)
        binding.recySort.setLayoutManager(layoutManager)
        attachGridSpacing(binding.recySort)
        menuSortListRvAdapter = MenuSortListRvAdapter(sortDataList)
        binding.recySort.adapter = menuSortListRvAdapter
        // Binding lets getViewByPosition in the drag listener find item views by position.
        menuSortListRvAdapter.bindToRecyclerView(binding.recySort)
        val dragAndSwipeCallback = ItemDragAndSwipeCallback(menuSortListRvAdapter)
        val itemTouchHelper = ItemTouchHelper(dragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(binding.recySort)
        // Drag starts from the item root view; the true flag is passed as given to the adapter.
        menuSortListRvAdapter.enableDragItem(itemTouchHelper, R.id.cl_item_root, true)
        menuSortListRvAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // The selected state marks the dragged cell while it moves.
                val view = menuSortListRvAdapter.getViewByPosition(pos, R.id.cl_item_root)
                if (view is RConstraintLayout) {
                    view.setSelected(true)
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val view = menuSortListRvAdapter.getViewByPosition(pos, R.id.cl_item_root)
                if (view is RConstraintLayout) {
                    view.setSelected(false)
                }
                // Only drag end reports the new order; moves in between are not reported.
                changeCallBack()
            }
        })
    }

    private fun initEditData() {
        // Starts from the factory's full catalogue; each check flag starts as the factory sets it.
        editDataList = editMenuItemFactory.allMenuItems

        // Mark the items that are already in use and collect them for the sort list
        if (inList != null) {
            for (item in inList) {
                for (editItem in editDataList) {
                    if (ResourceUtils.isEqual(editItem.editMenuId, item.editMenuId)) {
                        // Only an unchecked match is taken, so a repeated id in inList can't add
                        // the same catalogue item twice; the break stops at the first one taken.
                        if (!editItem.isCheck) {
                            editItem.isCheck = true
                            sortDataList.add(editItem)
                            break
                        }
                    }
                }
            }
        }
    }

    private fun initEditList() {
        menuEditListRvAdapter = MenuEditListRvAdapter()

        binding.recyEdit.setAdapter(menuEditListRvAdapter)
        val layoutManager = GridLayoutManager(getContext(), spanCount)
        binding.recyEdit.setLayoutManager(layoutManager)
        attachGridSpacing(binding.recyEdit)
        menuEditListRvAdapter.setNewData(editDataList)
        footView = View.inflate(getContext(), R.layout.recy_item_edit_shortcut_foot, null)
        // Footer laid out as a grid cell, after the last item.
        menuEditListRvAdapter.setFooterViewAsFlow(true)
        menuEditListRvAdapter.addFooterView(footView)
        // The footer opens the dialog for adding a new shortcut.
        footView?.setOnClickListener { _: View ->
            AddShortcutKeyBoardDialog.show(
                getContext(),
                isGameMode,
                isPort,
                false,
                isSquareDevice,
            )
        }
        // Toggling check adds the item to the end of the sort order or removes it, then reloads
        // the sort grid, notifies the listener and redraws this cell.
        menuEditListRvAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val editMenuItem = adapter.data[position] as EditMenuItem
            editMenuItem.isCheck = !editMenuItem.isCheck
            if (editMenuItem.isCheck) {
                sortDataList.add(editMenuItem)
            } else {
                sortDataList.remove(editMenuItem)
            }
            menuSortListRvAdapter.setNewData(sortDataList)
            changeCallBack()
            adapter.notifyItemChanged(position)
        }
        menuEditListRvAdapter.setOnItemLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val addedItem =
                menuEditListRvAdapter.data[position] as EditMenuItem
            // Only items with shortCutType 1 open the delete dialog; the long press is consumed in
            // every case.
            if (addedItem.shortCutType == 1) {
                DeleteShortCutKeyDialog.show(context, view, addedItem)
            }
            return@setOnItemLongClickListener true
        }
    }

    private fun attachGridSpacing(recyclerView: RecyclerView) {
        // Uses the same gap as the cell-size formula, so cells and gaps add up to the grid width.
        val space = DensityUtil.dpToPx(DEFAULT_MARGIN_DP).toInt()
        recyclerView.addItemDecoration(GridItemSpacingDecoration(space, spanCount, false))
    }

    override fun dismiss() {
        super.dismiss()
        // The observers are registered forever in initEvent, so they are removed here when the
        // dialog is dismissed.
        MenuItemEvents.getShareItem().removeObserver2(addObserver)
        MenuItemEvents.getCopyItem().removeObserver2(deleteObserver)
    }

    private fun initEvent() {
        MenuItemEvents.getShareItem().observeForeverFromVersion(addObserver)
        MenuItemEvents.getCopyItem().observeForeverFromVersion(deleteObserver)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_shortcut
    }

    companion object {
        const val DEFAULT_MARGIN_DP = 10f

        @JvmStatic
        fun show(
            context: Context, isGameMode: Boolean,
            inList: List<EditMenuItem>?, isPort: Boolean, isSquareDevice: Boolean,
            editMenuChangeListener: EditMenuCallback?
        ): EditMenuDialog {
            // The popup is destroyed on dismiss, so each show builds a new dialog.
            val popupView = XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    EditMenuDialog(
                        context,
                        isGameMode,
                        inList,
                        isPort,
                        isSquareDevice,
                        editMenuChangeListener
                    )
                )
            popupView.show()
            // asCustom returns the view it was given, so the cast gives back this dialog.
            return popupView as EditMenuDialog
        }
    }

    /**
     * These properties are set during construction, before XPopup calls onCreate, which reads
     * them.
     */
    private val editMenuItemFactory = EditMenuItemFactory(context, isGameMode, false)
    private var editDataList: MutableList<EditMenuItem> = mutableListOf()
    private val sortDataList: MutableList<EditMenuItem> = ArrayList()
    private val copySortDataList: MutableList<EditMenuItem> = ArrayList()

    /**
     * A newly added shortcut is shown as checked at the end of both grids.
     */
    private val addObserver = Observer { addedItem: EditMenuItem? ->
        if (addedItem == null) {
            return@Observer
        }
        addedItem.isCheck = true
        menuEditListRvAdapter.addData(addedItem)
        menuSortListRvAdapter.addData(addedItem)
    }

    /**
     * A deleted shortcut is removed from both lists by id, then both grids are fully redrawn.
     */
    private val deleteObserver = Observer { deletedItem: EditMenuItem? ->
        if (deletedItem == null) {
            return@Observer
        }
        upData(deletedItem, editDataList)
        upData(deletedItem, sortDataList)
        menuEditListRvAdapter.notifyDataSetChanged()
        menuSortListRvAdapter.notifyDataSetChanged()
    }

    /**
     * Removes only the first item whose editMenuId equals the deleted one; a list with no match is
     * left unchanged.
     */
    private fun upData(deletedItem: EditMenuItem, list: MutableList<EditMenuItem>) {
        val iterator: MutableIterator<EditMenuItem> = list.iterator()
        while (iterator.hasNext()) {
            val cur = iterator.next()
            if (ResourceUtils.isEqual(deletedItem.editMenuId, cur.editMenuId)) {
                iterator.remove()
                break
            }
        }
    }
}
