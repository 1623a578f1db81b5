/*
 * Holds persisted app flags, and agreePrivacy is stored under "agree_privacy" with a default of
 * false.
 */
package com.melreto.lexiaozhu.common

import top.ixnevan.lever.getValue
import top.ixnevan.lever.pref.BooleanPreference
import top.ixnevan.lever.setValue

object Preferences {

    var agreePrivacy: Boolean by BooleanPreference("agree_privacy", false)
}
