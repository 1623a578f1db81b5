/*
 * Checks that jsonParsed keeps ResponseWrapper's type argument, so result is a PatchUpdateInfo
 * equal to one built from the parsed values with nulls elsewhere.
 */
package com.melreto.lexiaozhu.common

import com.melreto.lexiaozhu.pojo.PatchUpdateInfo
import com.melreto.lexiaozhu.pojo.ResponseWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

class GsonsTest {

    @Test
    fun parsesTypedResult() {
        val parsed = """{"code":0,"message":null,"result":{"bundleUrl":"u","needHotUpdate":true,"needForceRnUpdate":1}}"""
                .jsonParsed<ResponseWrapper<PatchUpdateInfo>>()
        assertEquals(PatchUpdateInfo(null, null, null, "u", null, true, 1), parsed.result)
    }
}
