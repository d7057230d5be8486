/*
 * Adds no members to VmaxAd, so any implementation carries exactly the VmaxAd contract.
 */
package com.dorvero.ng.interfaces

interface VmaxFlutterAd: VmaxAd {
}
