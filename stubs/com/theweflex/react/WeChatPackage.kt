// Stand-in for the package of react-native-wechat (see standin.EmptyReactPackage).
package com.theweflex.react

class WeChatPackage : standin.EmptyReactPackage()
