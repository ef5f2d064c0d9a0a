/*
 * Drives an address form: it decides which address fields to show and how each is labelled, typed,
 * validated and locked, and it keeps the list of states used by the state field. The field
 * configuration comes from a cached country wrapper when the presenter is built, from a
 * fetchCountries call, or from a bundled raw JSON resource when neither yields fields. States come
 * from the data store or from a getStateCodes request, and each reply returns through the
 * ServiceCallback methods, which branch on the request name. The loader and messages go to the
 * view, and the states-ready signal goes to the insurance handler; until these are set, those
 * calls do nothing.
 */
package alrelio.android.consumer.user.profile.places

import android.content.Context
import android.location.Address
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable

import alrelio.android.consumer.R
import alrelio.android.consumer.android.AlrelioApp
import alrelio.android.consumer.base.mvp.BaseCallback
import alrelio.android.consumer.base.repository.BaseRepository
import alrelio.android.consumer.data.source.ApiDataSource
import alrelio.android.consumer.data.DataStore
import alrelio.android.consumer.data.models.AddressField
import alrelio.android.consumer.data.models.ConsumerAddress
import alrelio.android.consumer.data.models.CountryWrapper
import alrelio.android.consumer.insurance.InsuranceHandler
import alrelio.android.consumer.insurance.models.State
import alrelio.android.consumer.ownership.models.DeviceDetailField
import alrelio.android.consumer.util.NetworkUtils
import alrelio.android.consumer.util.AppStrings
import alrelio.android.consumer.util.ResourceJsonReader
import alrelio.android.consumer.util.ApiClient
import alrelio.android.consumer.webservice.ServiceCallback
import alrelio.android.consumer.webservice.model.AlrelioResponse

/**
 * Acts as the callback for its own requests, so onSuccess, onFailure and onError must recognise
 * every request name it sends.
 */
class AddressFormPresenter(private val context: Context?, private val dataStore: DataStore?) : ServiceCallback {
    private var apiService: ApiDataSource? = null
    private var insuranceHandler: InsuranceHandler? = null
    /**
     * Holds the cached list first and is later replaced by a server list whose index 0 is a
     * placeholder with id -1.
     */
    var states: ArrayList<State>? = ArrayList()
        private set
    private var view: BaseCallback? = null
    private var disposables: BaseRepository? = null
    /**
     * Stays null when no configuration was found, and then every lookup over it returns false or
     * an empty list.
     */
    var addressFields: ArrayList<AddressField>? = null
        private set

    /**
     * The API service and the disposables holder are taken from the app component only when the
     * network is up. Offline they stay null, while states and field configuration still load from
     * local storage.
     */
    init {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val appComponent = (context?.applicationContext as AlrelioApp).component
            if (appComponent?.provideDataRepository() != null && appComponent.provideBaseRepository() != null) {
                apiService = appComponent.provideDataRepository()
                disposables = appComponent.provideBaseRepository()
            }
        }
        states = dataStore?.getList("states", State::class.java)
        loadCountryConfig()
    }

    fun setInsuranceHandler(handler: InsuranceHandler?) {
        insuranceHandler = handler
    }

    fun setView(callback: BaseCallback?) {
        view = callback
    }

    private fun loadCountryConfig() {
        try {
            val wrapper = dataStore?.get("countryWrapper", CountryWrapper::class.java)
            if (wrapper != null && !wrapper.countries.isNullOrEmpty()) {
                // Uses the first country only, so any other countries in the wrapper have no
                // effect on the form.
                val fields = wrapper.countries?.get(0)?.countryConfig?.addressFields
                if (!fields.isNullOrEmpty()) {
                    addressFields = fields
                }
            }
        } catch (e: NullPointerException) {
            com.orhanobut.logger.Logger.d("country data not available")
        }
    }

    /**
     * True only when a configured field named State, in any letter case, is marked mandatory; with
     * no configuration it is false.
     */
    val isStateMandatory: Boolean
        get() {
            val fields = addressFields ?: return false
            return fields.any {
                "State".equals(it?.keyName, ignoreCase = true) && it?.mandatory == true
            }
        }

    /**
     * Either spelling counts, so a field keyed "zipcode" or "PINCODE" that is mandatory makes this
     * true.
     */
    val isZipcodeMandatory: Boolean
        get() {
            val fields = addressFields ?: return false
            return fields.any {
                ("PinCode".equals(it?.keyName, ignoreCase = true) || "Zipcode".equals(
                    it?.keyName, ignoreCase = true
                )) && it?.mandatory == true
            }
        }

    /**
     * Builds one form row for each configured field that has a key, is not Landmark and has
     * display set to true. Rows come out in configuration order, and displayOrder is carried on
     * each row for the caller to sort by.
     */
    fun getDisplayFields(
        context: Context, address: ConsumerAddress?, lockMandatory: Boolean
    ): ArrayList<DeviceDetailField> {
        val list = ArrayList<DeviceDetailField>()
        addressFields?.forEach { addressField ->
            val key = addressField?.keyName
            if (key.isNullOrEmpty() || "Landmark".equals(key, ignoreCase = true) || addressField.display != true) {
                return@forEach
            }
            list.add(DeviceDetailField().apply {
                setField(addressField.keyName)
                value = getFieldValue(address, key)
                displayText = addressField.label
                placeHolderText = ""
                type = getFieldType(addressField.regexFunc)
                // With lockMandatory true, a mandatory State or pin/zip field is shown read-only.
                // Every other field stays editable.
                editable = isFieldEditable(addressField, lockMandatory)
                isMandatory = addressField.mandatory == true
                validationErrorMsg = context.getString(getValidationMessage(key))
            }.also {
                // A field with no display order gets 1, and validLength is set only when the
                // configuration gives a length.
                it.displayOrder = addressField.displayOrder ?: 1
                addressField.length?.let { length -> it.validLength = length }
            })
        }
        return list
    }

    /**
     * A key outside State, PinCode and Zipcode is always editable. The match is case-sensitive,
     * unlike the mandatory checks above.
     */
    private fun isFieldEditable(field: AddressField, lockMandatory: Boolean): Boolean {
        val key = field.keyName ?: return true
        return when (key) {
            "State", "PinCode", "Zipcode" ->
                if (field.mandatory != true || !lockMandatory) true else false
            else -> true
        }
    }

    /**
     * Maps the configured regex kind to a field type, so "NUMERIC" or "NUMBER" gives "Number", and
     * an unknown or missing kind gives "Text".
     */
    fun getFieldType(regexFunc: String?): String {
        if (regexFunc.isNullOrEmpty()) return "Text"
        return when (regexFunc) {
            "NUMERIC", "NUMBER" -> "Number"
            "AutoComplete" -> "AutoComplete"
            "ALPHANUMERIC" -> "AlphaNumeric"
            else -> "Text"
        }
    }

    /**
     * Keys are matched exactly by case, and any key not listed falls back to the generic error
     * string.
     */
    private fun getValidationMessage(keyName: String?): Int {
        if (keyName.isNullOrEmpty()) return R.string.something_went_wrong
        return when (keyName) {
            "Landmark" -> R.string.landmark_notValid
            "City" -> R.string.city_notValid
            "State" -> R.string.state_notValid
            "Address" -> R.string.address_notValid
            "PinCode", "Zipcode" -> R.string.pincode_notValid
            "UserLandmark" -> R.string.user_landmark_notValid
            else -> R.string.something_went_wrong
        }
    }

    /**
     * Returns null, not "", when the address is null and the key is known, because of the safe
     * calls.
     */
    private fun getFieldValue(address: ConsumerAddress?, keyName: String?): String? {
        if (keyName.isNullOrEmpty()) return ""
        return when (keyName) {
            "Landmark" -> address?.landmark
            "City" -> address?.city
            "State" -> address?.state
            "Address" -> address?.address
            "PinCode" -> address?.pincode
            "Zipcode" -> address?.zipcode
            "UserLandmark" -> address?.userLandmark
            else -> ""
        }
    }

    /**
     * A null value or an empty key leaves the address unchanged, and other values are stored
     * through toString.
     */
    fun setFieldValue(address: ConsumerAddress, keyName: String?, value: Any?) {
        if (keyName.isNullOrEmpty() || value == null) return
        val str = value.toString()
        when (keyName) {
            "Landmark" -> address.landmark = str
            "City" -> address.city = str
            "State" -> {
                address.state = str
                // A name that matches no loaded state gives a stateId of 0, which validateAddress
                // later rejects when State is mandatory.
                address.stateId = getStateId(str)
            }
            "Address" -> address.address = str
            "PinCode", "Zipcode" -> {
                address.pincode = str
                address.zipcode = str
            }
            "UserLandmark" -> address.userLandmark = str
        }
    }

    /**
     * Compares the geocoder's admin area with the known state names, ignoring case, and returns
     * the stored spelling. When nothing matches, it returns null.
     */
    fun getStateFromAddress(address: Address?): String? {
        val adminArea = if (address == null) "" else address.adminArea
        return states?.firstOrNull { it?.state.equals(adminArea, ignoreCase = true) }?.state
    }

    /**
     * Uses the sub-admin area when locality is null or empty, and returns "" for a null address.
     */
    fun getLocalityFromAddress(address: Address?): String? {
        if (address == null) return ""
        val locality = address.locality
        return if (!locality.isNullOrEmpty()) address.locality else address.subAdminArea
    }

    /**
     * Skips states with no name. The placeholder at index 0 is kept because it has a name, so a
     * picker built from this list shows it first.
     */
    fun getStateNames(): ArrayList<String> {
        val list = ArrayList<String>()
        states?.forEach { state ->
            val name = state?.state
            if (!name.isNullOrEmpty()) {
                list.add(name)
            }
        }
        return list
    }

    /**
     * Returns 0 when nothing matches. The placeholder yields -1, so picking it also fails
     * validation.
     */
    fun getStateId(stateName: String?): Int {
        val matched = states?.firstOrNull { it?.state?.equals(stateName, ignoreCase = true) == true }
        return matched?.stateID ?: 0
    }

    /**
     * Answers at once from memory when states are already loaded. Otherwise it shows the loader
     * and sends getStateCodes, and params travel with the request back to notifyStatesLoaded.
     */
    fun fetchStates(params: HashMap<String, Any>?) {
        if (!states.isNullOrEmpty()) {
            notifyStatesLoaded(params)
        } else {
            showProgress(context?.getString(R.string.processing), false)
            ApiClient.request("getStateCodes", apiService?.stateCodes, disposables, this, params)
        }
    }

    /**
     * Always asks for the app's own country with its config included. The request is sent only
     * when the disposables holder exists, although the loader is shown either way.
     */
    fun fetchCountries(params: HashMap<String, Any>?) {
        val requestData = HashMap<String, Any>().apply {
            put("specificCountryID", AppStrings.getCountryId())
            put("countryConfig", true)
        }
        showProgress(context?.getString(R.string.processing), false)
        disposables?.let {
            ApiClient.request(
                "fetchCountries", apiService?.fetchCountries(requestData), it, this, params
            )
        }
    }

    /**
     * Hides the loader before branching, and a request name it does not know is ignored.
     */
    override fun onSuccess(
        requestName: String?, response: AlrelioResponse<*>?, bundle: HashMap<String, Any>?
    ) {
        hideProgress()
        when (requestName) {
            "fetchCountries" -> {
                handleCountriesResponse(response, bundle)
            }
            "getStateCodes" -> {
                // The cast is unchecked, so the list type is trusted from the request name alone.
                handleStatesResponse(response as AlrelioResponse<ArrayList<State>>?, bundle)
            }
        }
    }

    /**
     * Adds the placeholder after assigning, so the in-memory list and the stored copy both start
     * with it. A null data payload shows the generic error.
     */
    private fun handleStatesResponse(
        response: AlrelioResponse<ArrayList<State>>?, bundle: HashMap<String, Any>?
    ) {
        val statesList = response?.data
        if (statesList != null) {
            states = statesList
            // Placeholder entry shown first in the state picker
            statesList.add(0, State(context?.getString(R.string.select_location), -1))
            dataStore?.put("states", states)
            notifyStatesLoaded(bundle)
        } else {
            showError()
        }
    }

    private fun handleCountriesResponse(
        response: AlrelioResponse<*>?, bundle: HashMap<String, Any>?
    ) {
        val data = response?.data
        if (data is CountryWrapper) {
            // Replaces any cached configuration, even with null when the reply has no fields, and
            // then falls back to the bundled file below.
            addressFields = data.countries?.firstOrNull()?.countryConfig?.addressFields
            dataStore?.put("countryWrapper", data)
            ApiClient.request("getStateCodes", apiService?.stateCodes, disposables, this, bundle)
            if (addressFields.isNullOrEmpty()) {
                loadDefaultAddressConfig(bundle)
            }
        } else {
            loadDefaultAddressConfig(bundle)
        }
    }

    // Falls back to the address configuration bundled as a raw resource
    private fun loadDefaultAddressConfig(bundle: HashMap<String, Any>?) {
        ApiClient.request("getStateCodes", apiService?.stateCodes, disposables, this, bundle)
        // The unchecked cast leaves addressFields null if the reader returns nothing usable.
        addressFields = ResourceJsonReader.read(
            context, R.raw.address_config, object : TypeToken<ArrayList<AddressField>>() {}.type
        ) as ArrayList<AddressField>?
    }

    private fun showError() {
        showMessage(context?.getString(R.string.something_went_wrong), true)
    }

    /**
     * A failed country fetch falls back to the bundled configuration, while a failed state fetch
     * only shows an error.
     */
    override fun onFailure(
        requestName: String?, response: AlrelioResponse<*>?, bundle: HashMap<String, Any>?
    ) {
        hideProgress()
        when (requestName) {
            "fetchCountries" -> loadDefaultAddressConfig(bundle)
            "getStateCodes" -> showError()
        }
    }

    /**
     * Thrown errors are handled the same way as failures, branch for branch.
     */
    override fun onError(
        requestName: String?, throwable: Throwable?, bundle: HashMap<String, Any>?
    ) {
        hideProgress()
        when (requestName) {
            "fetchCountries" -> loadDefaultAddressConfig(bundle)
            "getStateCodes" -> showError()
        }
    }

    /**
     * The handler is told under the name "getStateCodes" whether the states came from memory or
     * from the server.
     */
    private fun notifyStatesLoaded(params: HashMap<String, Any>?) {
        insuranceHandler?.restWorkHandle("getStateCodes", params)
    }

    /**
     * Only triggers the view's loader; the message and cancelable arguments are not passed on.
     */
    private fun showProgress(message: String?, cancelable: Boolean) {
        view?.showLoader()
    }

    private fun hideProgress() {
        view?.hideLoader()
    }

    fun showMessage(message: String?, isError: Boolean) {
        view?.showMessage(message, isError)
    }

    /**
     * Session expiry is forwarded only when the context itself is a BaseCallback.
     */
    override fun onSessionExpired() {
        (context as? BaseCallback)?.sessionExpired()
    }

    /**
     * Also writes the looked-up stateId onto the address as a side effect. For example, a state
     * name missing from the list gives 0, so the check returns false.
     */
    fun validateAddress(address: ConsumerAddress): Boolean {
        if (isStateMandatory) {
            address.stateId = getStateId(address.state)
            if (address.stateId <= 0) return false
        }
        return true
    }

    /**
     * Nothing is done here, so disposables are not removed when a request completes.
     */
    override fun deleteSubscriberOnComplete(message: String?, disposable: Disposable?) {}
}
