/*
 * Shows a RecyclerView of checkboxes, each labelled with an amount name and its value. Checking a
 * box records its position and appends the amount to two parallel lists: one holds the value in
 * paisa, the other the raw text. Unchecking removes it from both. After either change the hosting
 * context gets both lists through checkedlist.run, so that context must implement checkedlist, or
 * the cast throws.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BillAvenueGeSe
import com.norvalia.Interface.checkedlist
import com.lorvatix.R

class BillavenueCheckAdapter(private val context: Context, billAvenuearray : ArrayList<BillAvenueGeSe>, private val  resourceLay :Int)
    :RecyclerView.Adapter<BillavenueCheckAdapter.MyViewHolder>(){
    private val billAvenueGeSeArray = billAvenuearray



    /**
     * Holds paisa as Double text, for example "12.5" becomes 1250.0 and is stored as "1250.0".
     */
    var selectedStrings = ArrayList<String>()
    var selectedStringsamt = ArrayList<String>()
    /**
     * Holds checked rows by adapter position and restores them on bind, so it is only correct
     * while the list order stays the same.
     */
    private val checkedPositions = HashSet<Int>()

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        lateinit var itemView: View

        var checkamt: AppCompatCheckBox

        init {
            checkamt = item.findViewById(R.id.chkamt)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(resourceLay, parent, false)

        // Return a new holder instance
        return MyViewHolder(view)

    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val billAvenueGeSe = billAvenueGeSeArray[position]
        holder.checkamt.text = billAvenueGeSe.amtname +"\n Rs"+billAvenueGeSe.amtvalue
        // A listener is set on each bind; the checked state is restored first, with the old
        // listener cleared, so a recycled box shows this item's state.
        holder.checkamt.setOnCheckedChangeListener(null)
        holder.checkamt.isChecked = checkedPositions.contains(position)
        // The listener captures this bind's position and item, so the lists are updated for the
        // row shown when the box is tapped.
        holder.checkamt.setOnCheckedChangeListener { buttonView, isChecked ->

            if(isChecked){
                checkedPositions.add(position)

                // An empty amount still marks the row as checked, but it adds nothing and makes no
                // callback. A null amount throws at the !!.
                if(billAvenueGeSe.amtvalue!!.length != 0){

                    // Math.round returns a Long, and turning it into a Double makes the stored
                    // text end in ".0".
                    val paisa:Double = Math.round(billAvenueGeSe.amtvalue!!.toDouble()*100).toDouble()
                    selectedStrings.add(paisa.toString())
                    selectedStringsamt.add(billAvenueGeSe.amtvalue!!)
                    (context as checkedlist).run(selectedStrings,selectedStringsamt)

                }

            }
            else{
                // selectedStrings holds the amount in paisa, as added above
                checkedPositions.remove(position)
                // Rebuilds the same paisa text that was added. ArrayList.remove drops only the
                // first equal entry, so two boxes with the same amount are each removed once.
                billAvenueGeSe.amtvalue?.toDoubleOrNull()?.let { selectedStrings.remove(Math.round(it * 100).toDouble().toString()) }
                selectedStringsamt.remove(billAvenueGeSe.amtvalue)
                (context as checkedlist).run(selectedStrings,selectedStringsamt)

            }

        }


    }

    /**
     * Counts the list that onBindViewHolder reads from.
     */
    override fun getItemCount(): Int {
        return billAvenueGeSeArray.size
    }


}
