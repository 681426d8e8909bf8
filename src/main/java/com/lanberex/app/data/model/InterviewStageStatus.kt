/*
 * Three status values, LOCKED, ACTIVE and DONE, with no extra data.
 */
package com.lanberex.app.data.model

enum class InterviewStageStatus { LOCKED, ACTIVE, DONE }
