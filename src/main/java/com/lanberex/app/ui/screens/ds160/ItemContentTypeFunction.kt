package com.lanberex.app.ui.screens.ds160

class ItemContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		// Same index rule as keys, but a null content type is allowed.
		return contentType(items[index])
	}
}
