/*
 * Holds app-supplied user details in a single shared instance and mirrors each value into a
 * request attribute. Every setter writes both a private field, which its getter returns, and the
 * matching attribute. The init block registers all eight attributes in the inherited
 * allRequestAttributes list, so whatever has been set flows into built requests.
 */
package com.dorvero.ng.core

import com.dorvero.ng.request.vmaxRequestAttributes.CityRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.CountryRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.GenderRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.RegionRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.UserAgeRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.UserIdRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.UserKeywordRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.ZipCodeRequestAttribute
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttributeBuilder

/**
 * Singleton class to hold the User related information which is provided by the application using the VMAX SDK.
 */
class VmaxUser private constructor() : VmaxRequestAttributeBuilder() {
    /**
     * These must stay above the init block: Kotlin runs property initializers and init blocks in
     * source order, so moving init higher would register attributes that are still null.
     */
    private val userIdRequestAttribute = UserIdRequestAttribute()
    private val userKeywordRequestAttribute = UserKeywordRequestAttribute()

    private val countryRequestAttribute = CountryRequestAttribute()
    private val regionRequestAttribute = RegionRequestAttribute()
    private val cityRequestAttribute = CityRequestAttribute()
    private val zipCodeRequestAttribute = ZipCodeRequestAttribute()
    private val userAgeRequestAttribute = UserAgeRequestAttribute()
    private val genderRequestAttribute = GenderRequestAttribute()

    companion object {
        private var singletonInstance: VmaxUser? = null

        @Synchronized
        internal fun getInstance(): VmaxUser? {
            if (singletonInstance == null) {
                singletonInstance = VmaxUser()
            }
            return singletonInstance
        }


    }

    private var id: String? = null

    fun getId(): String? = id

    /**
     * Setters store the value unchanged, with no validation, so an empty string is kept and
     * mirrored as is.
     */
    fun setId(id: String) {
        this.id = id
        userIdRequestAttribute.value = id
    }

    private var zipCode: String? = null

    fun getZipCode(): String? = zipCode

    fun setZipCode(zipCode: String) {
        this.zipCode = zipCode
        zipCodeRequestAttribute.value = zipCode
    }

    private var city: String? = null

    fun getCity(): String? = city

    fun setCity(city: String) {
        this.city = city
        cityRequestAttribute.value = city
    }

    private var region: String? = null

    fun getRegion(): String? = region

    fun setRegion(region: String) {
        this.region = region
        regionRequestAttribute.value = region
    }

    private var country: String? = null

    fun getCountry(): String? = country

    fun setCountry(country: String) {
        this.country = country
        countryRequestAttribute.value = country
    }

    private var age: String? = null

    fun getAge(): String? = age

    /**
     * Age travels as a string, so any text given reaches the attribute unchanged.
     */
    fun setAge(age: String) {
        this.age = age
        userAgeRequestAttribute.value = age
    }

    private var gender: String? = null

    fun getGender(): String? = gender

    fun setGender(gender: String) {
        this.gender = gender
        genderRequestAttribute.value = gender
    }

    /**
     * Keywords have no backing field or getter; the array is held only in the attribute.
     */
    fun setKeywords(keywords: Array<String>) {
        userKeywordRequestAttribute.value = keywords
    }

    /**
     * Initially added fields
     */
    init {
        // The order of these calls fixes the order of the attributes in the inherited list, which
        // differs from their declaration order above.
        allRequestAttributes.add(userIdRequestAttribute)
        allRequestAttributes.add(userKeywordRequestAttribute)
        allRequestAttributes.add(genderRequestAttribute)
        allRequestAttributes.add(userAgeRequestAttribute)
        allRequestAttributes.add(cityRequestAttribute)
        allRequestAttributes.add(regionRequestAttribute)
        allRequestAttributes.add(countryRequestAttribute)
        allRequestAttributes.add(zipCodeRequestAttribute)
    }
}
