package com.lanberex.app.ui.screens.ds160

class ItemKeyFunction(private val key: (Any?) -> Any, private val items: List<Any?>) : Function1<Int, Any> {
	override fun invoke(index: Int): Any {
		// Index must be within items, otherwise this throws IndexOutOfBoundsException.
		return key(items[index])
	}
}
