package com.belsanix.ivory.core.model.data.home

/** A section of the home screen: a [CardSection] of streams or a [SectionCard] of streamers and games. */
abstract class Home
