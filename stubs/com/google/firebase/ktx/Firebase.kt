// A stand-in for Firebase's Kotlin entry point, not the real library: the receiver of the ktx
// extensions such as Firebase.remoteConfig.
package com.google.firebase.ktx

object Firebase
