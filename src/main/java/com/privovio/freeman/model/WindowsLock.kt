/*
 * A two-state lock signal; fold runs only the callback that matches the current state.
 */
package com.privovio.freeman.model

/**
 * 鎖住windows需執行的動作
 */
sealed class WindowsLock{
    object Lock : WindowsLock()
    object UnLock : WindowsLock()

    fun fold(lock: () -> Unit, unlock : () -> Unit){
        when(this){
            Lock -> lock()
            UnLock -> unlock()
        }
    }
}
