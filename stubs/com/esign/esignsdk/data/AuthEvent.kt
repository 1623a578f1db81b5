// Stand-in for the e-sign SDK's event (not served by any registry): the SDK posts it on
// EventBus when signing ends, result being its JSON answer.
package com.esign.esignsdk.data

class AuthEvent(val result: String?)
