/*
 * Adds no members to IRogNode; it only gives node objects one more type to be referred to by.
 */
package com.belrolin.crypto.reference.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;

@AdmGenerated(
    compatLevel = "5.0.0",
    admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM",
    buildInfo = "belrolin-crypto-reference-2.0.27 (Rumi ADM Maven Plugin)"
)
 public interface IRepository
    extends com.neeve.rog.IRogNode {

}
