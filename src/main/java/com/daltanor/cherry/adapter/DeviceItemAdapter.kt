/*
 * Shows products as single-line rows with one row highlighted as selected, and reports selection
 * changes to a listener. setItems replaces the list and puts the selection back on the first row.
 * Tapping a different row moves the selection, rebinds every row and calls the listener. Each row
 * shows the fixed display name, or a separate string when the product's eid equals EDITION_BLACK.
 * A long press shows the product's address in a toast.
 */
package com.daltanor.cherry.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.model.Product

class DeviceItemAdapter constructor(
    private val displayName: String,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<DeviceItemAdapter.ViewHolder>() {

    /**
     * Index into items of the highlighted row. It is 0 after setItems, even when the new list is
     * empty.
     */
    private var selectedPosition: Int = 0

    private var items: List<Product>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
        return ViewHolder(view)
    }

    // need check null
    fun setItems(items: List<Product>?) {
        selectedPosition = 0
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = items?.get(position)

        var dispName = displayName
        if (product?.eid == AppConstants.EDITION_BLACK) {
            holder.itemView.apply {
                dispName = context.getString(R.string.display_name_black)
            }
        }

        holder.text.text = dispName

        holder.text.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                val context = holder.text.context
                Toast.makeText(context, product!!.address, Toast.LENGTH_LONG).show()
                return true
            }
        })

        holder.text.isSelected = position == selectedPosition

        // With a single row, binding also reports that row to the listener, so it counts as chosen
        // without a tap. This repeats on every rebind of that row.
        if (itemCount == 1){
            listener.onClick(items!![0], 0)
        }
    }

    /**
     * Returns the product at selectedPosition. For example, with 3 items and a tap on the third
     * row, this is items[2].
     */
    fun getSelectedItem(): Product {
        return items!![selectedPosition]
    }

    interface OnItemClickListener {
        fun onClick(product: Product, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var text: TextView = itemView.findViewById<TextView>(R.id.txtDevice)

        init {
            text.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Clicking the already selected row neither rebinds rows nor notifies the listener.
            // The row's position as laid out stays valid after notifyDataSetChanged, until the
            // next layout.
            if (selectedPosition == layoutPosition) {
                return
            }

            selectedPosition = layoutPosition
            notifyDataSetChanged()
            listener.onClick(items!![selectedPosition], selectedPosition)
        }
    }
}
