package com.belsanix.ivory.core.model.data.home

/** The parsed data of a feed component, as [ComponentModel.getParsedModel] gives it. */
interface BaseComponent
