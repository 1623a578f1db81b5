// Stand-in for the package of react-native-cookies (see standin.EmptyReactPackage).
package com.psykar.cookiemanager

class CookieManagerPackage : standin.EmptyReactPackage()
