/*
 * Wraps a list of account records in one list field.
 */
package com.belvarix.huiquancai.module.apibean

import java.util.ArrayList

data class AccountListVO(
        val list: ArrayList<AccountBeanVO>
)
