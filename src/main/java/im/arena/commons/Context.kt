/*
 * Reports whether this app or the process calling into it holds the given permission.
 */
package im.arena.commons

import android.content.Context
import android.content.pm.PackageManager

fun Context.hasPermission(permission: String): Boolean =
    checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
