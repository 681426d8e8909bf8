/*
 * Names the two phases the guided assessment screen can be in.
 */
package com.lanberex.app.ui.screens.assessment

enum class AssessmentPhase { Wizard, Results }
