/*
 * Event types sent through AppEventBus. The object events are singletons compared by identity.
 * NeedRecoverMembership is a data class, so two instances with the same tradeNo are equal.
 */
package com.lanberex.app.util

/** App-wide UI events. Not sealed: each collector handles only the events it cares about. */
abstract class AppEvent {
    object ShowLoginRequired : AppEvent()
    object ShowMembershipRenewal : AppEvent()
    object ShowMembershipUpgrade : AppEvent()
    object ShowUSVisaOfferIfEligible : AppEvent()
    object OpenMembership : AppEvent()
    object DebugShowPaywall : AppEvent()
    object DebugShowUpgradePopup : AppEvent()
    object DebugShowUSVisaUpgradeOffer : AppEvent()
    object DebugShowSubscriptionPromo : AppEvent()

    /** A paid order whose membership the server has not confirmed yet. */
    data class NeedRecoverMembership(val tradeNo: String) : AppEvent()
}
