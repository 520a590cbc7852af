/*
 * run receives two string lists; its empty default body means overriding is optional.
 */
package com.norvalia.Interface

import java.util.ArrayList

interface checkedlist {
    fun run(block: ArrayList<String>,block1:ArrayList<String>){

    }
}
