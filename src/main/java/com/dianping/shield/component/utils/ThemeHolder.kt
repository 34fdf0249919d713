/*
 * Holds one shared, replaceable theme, which starts as the default theme.
 */
package com.dianping.shield.component.utils

import com.dianping.shield.theme.DefaultShieldTheme

object ThemeHolder {
    var theme: ShieldTheme = DefaultShieldTheme()
}
