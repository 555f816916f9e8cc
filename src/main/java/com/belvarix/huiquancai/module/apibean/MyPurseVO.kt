package com.belvarix.huiquancai.module.apibean

/**
 * 钱包的全量数据
 */
data class MyPurseVO(
        /**
         * 可提现金额
         */
        val canCashAmount: String,
        /**
         * 保证金
         */
        val earnestMoney: String,
        /**
         * 总赚的钱
         */
        val totalAmount: String,
        /**
         * 多久可以提现
         */
        val withdrawTime: List<String>
)
