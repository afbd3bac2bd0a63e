package com.dravevel.mvvm.base

/**
 * The view model of a screen that has no state of its own.
 */
class NoViewModel : BaseViewModel()
