/*
 * Offers calendar helpers: a leap-year test, the day count of a month numbered 1 to 12, the
 * weekday of a month's first day, and the year, month and day of a Calendar created at
 * construction.
 */
package com.beldador.commonlib.utils

import java.util.Calendar

class MyTimeUtils {
    
    var calendar: Calendar? = null

    fun isLeapYear(year: Int): Boolean {
        // Century years are leap only if divisible by 400 (2000 yes, 1900 no), and other years are
        // leap if divisible by 4.
        return if (year % 100 == 0 && year % 400 == 0) {
            true
        } else year % 100 != 0 && year % 4 == 0
    }

    /**
     * 得到一个月中的总天数
     */
    fun getDaysOfMonth(year: Int, month: Int): Int {
        // Any month outside 1 to 12 gives 0.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> if (isLeapYear(year)) {
                29
            } else {
                28
            }
            else -> 0
        }
    }

    /**
     * 得到当月的1日是星期几
     */
    fun getWeekdayOfMonth(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        // Calendar months count from 0, so this month argument is 0-based, unlike the 1-to-12
        // months getDaysOfMonth expects.
        cal.set(year, month, 1)
        return cal[Calendar.DAY_OF_WEEK] - 1 //星期日 ~ 星期六  : 0 ~ 6
    }

    val year: Int
        get() = calendar!![Calendar.YEAR]
    val month: Int
        get() = calendar!![Calendar.MONTH]
    val day: Int
        get() = calendar!![Calendar.DATE]

    init {
        calendar = Calendar.getInstance()
    }
}
