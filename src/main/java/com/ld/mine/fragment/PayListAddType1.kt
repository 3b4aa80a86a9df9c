/*
 * Gives back the constructor's layout int whatever model and position are passed.
 */
package com.ld.mine.fragment

class PayListAddType1(private val layout: Int) : Function2<Any, Int, Int> {
    override operator fun invoke(model: Any, position: Int): Int {
        return layout
    }

}
