// Stand-in for com.google.firebase.ktx.Firebase (the Firebase Kotlin entry point).
package com.google.firebase.ktx

object Firebase
