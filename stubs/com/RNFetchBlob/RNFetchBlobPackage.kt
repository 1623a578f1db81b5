// Stand-in for the package of rn-fetch-blob (see standin.EmptyReactPackage).
package com.RNFetchBlob

class RNFetchBlobPackage : standin.EmptyReactPackage()
