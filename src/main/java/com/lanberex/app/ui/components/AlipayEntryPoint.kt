/*
 * Hilt entry point that gives code without constructor injection, such as launchPromoPurchase, the
 * AlipayService and MembershipService from the application component.
 */
package com.lanberex.app.ui.components

import com.lanberex.app.data.service.AlipayService
import com.lanberex.app.data.service.MembershipService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AlipayEntryPoint {

    fun alipayService(): AlipayService

    fun membershipService(): MembershipService
}
