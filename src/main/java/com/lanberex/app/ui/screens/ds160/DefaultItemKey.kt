package com.lanberex.app.ui.screens.ds160

// Default item content type for lazy list items: always null.
class DefaultItemKey : Function1<Any?, Nothing?> {

	operator override fun invoke(p1: Any?): Nothing? {
		return null
	}

	companion object {
		/**
		 * The function keeps no state, so one shared instance suffices.
		 */
		val INSTANCE = DefaultItemKey()
	}
}
