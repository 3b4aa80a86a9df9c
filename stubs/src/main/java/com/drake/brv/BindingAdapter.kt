// Stand-in for com.drake.brv.BindingAdapter (BRV).
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of models: each model's class names its row layout
 * (addType), onBind binds a row, onClick handles clicks on the given child views of a row.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Row layout of each model class. */
    val typePool = mutableMapOf<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(viewId: Int) -> Unit>()

    /** The models shown; setting them redraws the list. */
    var models: List<Any?>? = null
        set(value) {
            field = value?.toMutableList()
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position] ?: return 0
        typePool[model.javaClass]?.let { return it }
        for ((type, layout) in typePool) if (type.isInstance(model)) return layout
        throw NoSuchElementException("Please add item model type : addType<${model.javaClass.name}>(R.layout.item)")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        for ((id, block) in clickListeners) {
            val target = if (view.id == id) view else view.findViewById(id) ?: continue
            target.setOnClickListener { if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(models!![position])
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        private var _data: Any? = null

        val modelPosition: Int get() = layoutPosition

        internal fun bind(model: Any?) {
            _data = model
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        fun <V : View> findView(id: Int): V = itemView.findViewById<V>(id)!!
    }
}
