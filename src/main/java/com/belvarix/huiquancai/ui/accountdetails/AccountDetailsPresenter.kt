/*
 * Presenter for the details screen; it only holds the attached view.
 */
package com.belvarix.huiquancai.ui.accountdetails

import com.belvarix.huiquancai.mvp.BasePresenterImpl

class AccountDetailsPresenter : BasePresenterImpl<AccountDetailsContract.View>(), AccountDetailsContract.Presenter
