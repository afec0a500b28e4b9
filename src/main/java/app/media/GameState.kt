package app.media

/**
 * The state of the running game that every screen shares: one field per value.
 */
object GameState {
    @JvmField var language = ""
    /** Team names as typed in the two name dialogs. */
    @JvmField var selectedName = ""
    @JvmField var selectedNameTim2 = ""
    /** Team names with the Armenian suffix (ArmenianSuffixResolver). */
    @JvmField var output1 = ""
    @JvmField var output2 = ""
    @JvmField var team1Score = 0
    @JvmField var team2Score = 0
    /** Modes finished in this game, and modes in the list. */
    @JvmField var attempts = 0
    @JvmField var maxAttempts = 0
    /** One flag per mode, set when that mode has been played. */
    @JvmField var blibel = false
    @JvmField var asaOves = false
    @JvmField var riskTe = false
    @JvmField var elParadox = false
    @JvmField var megamind = false
    @JvmField var dbaLava = false
    @JvmField var started = false
    @JvmField var menuMode = false
    @JvmField var darkTheme = false
    @JvmField var soundEnabled = true
    @JvmField var usedIds = ArrayList<Int>()
    @JvmField var usedBlibelIds = ArrayList<Int>()
    @JvmField var usedAsaOvesIds = ArrayList<Int>()
    @JvmField var shownRiskIds = ArrayList<Int>()
    @JvmField var shownChishtIds = ArrayList<Int>()
    @JvmField var introShown = false
    @JvmField var activityResumed = false
    @JvmField var needsRestart = false
    @JvmField var currentWord = ""
    @JvmField var currentHint = ""
    @JvmField var rating = 0
    @JvmField var label = ""
}
