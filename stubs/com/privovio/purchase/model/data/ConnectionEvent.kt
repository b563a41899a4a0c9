/* Stand-in for the purchase library's billing-connection states. */
package com.privovio.purchase.model.data

enum class ConnectionEvent { Connected, Disconnected }
